/*
 * Sends custom analytics events to Umeng through MobclickAgent.onEvent and declares the event-name
 * constants that callers pass as keys. Each event carries a map of shared device and user
 * attributes plus one attribute chosen by the caller. Every public overload builds that map with
 * createParams and hands it to the private two-argument event method, which is the only place the
 * SDK is called. The device model is read on each call, while language, time zone and device id
 * are static fields filled once when the class initializes and reused for every later event. The
 * event-name constants are compile-time string constants, so referencing them alone does not
 * initialize the class.
 */
package com.bratenor.huotu.utils;

import android.os.Build;

import com.umeng.analytics.MobclickAgent;
import com.bratenor.huotu.App;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 友盟统计工具
 */
public class EventUtils {

    /** 以key作为参数key，值为默认label */
    public static void event(String key) {
        // The event key doubles as the attribute name, so event("splash_show") sends splash_show
        // -> defaultLabel alongside the common attributes.
        event(key, createParams(key, "defaultLabel"));
    }

    /** 以label作为参数key，值为默认label */
    public static void event(String key, String label) {
        // Here the label, not the key, becomes the attribute name: event("login_select", "google")
        // reports the event login_select carrying google -> defaultLabel, and the key only names
        // the event.
        event(key, createParams(label, "defaultLabel"));
    }

    /**
     * Numbers are sent as decimal text, so a value of 3 arrives as "3"; the SDK only ever receives
     * string values from this class.
     */
    public static void event(String key, String label, int value) {
        event(key, label, String.valueOf(value));
    }

    /**
     * Same conversion for longs, e.g. 1500L becomes "1500", with no narrowing to int along the
     * way.
     */
    public static void event(String key, String label, long value) {
        event(key, label, String.valueOf(value));
    }

    /**
     * The label names the attribute and value is its content, e.g. ("tab1_topic_click", "topic",
     * "sleep") adds topic -> sleep next to the common attributes.
     */
    public static void event(String key, String label, String value) {
        event(key, createParams(label, value));
    }

    /** key统计key，params统计内容 */
    private static void event(String key, Map<String, String> params) {
        // Any Exception thrown by the SDK call is caught and only printed, so a failed report does
        // not propagate into the caller's screen or click handler.
        try {
            MobclickAgent.onEvent(App.appContext, key, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** key统计key，value统计内容 */
    private static Map<String, String> createParams(String key, String value) {
        // A new HashMap is built for every event, so no attributes carry over between calls.
        Map<String, String> params = new HashMap<String, String>();
        // Build.MODEL is read on every call, unlike the three static values filled at class
        // initialization.
        params.put("phoneModel", Build.MODEL);
        params.put("appVersion", "1.4.4");
        params.put("language", language);
        params.put("timeZone", timeZoneId);
        params.put("userId", userId);
        // The caller's pair is inserted last, so a key equal to a common name such as "userId" or
        // "language" replaces that common value. HashMap also accepts a null key or value, so a
        // null label still yields an entry here rather than failing.
        params.put(key, value);
        return params;
    }

    /**
     * Static initializers run in textual order when the class is first initialized, which the
     * first call to any event overload triggers. These three values are captured at that moment
     * and never refreshed, so a later change of system language or time zone does not show up in
     * reported events.
     */
    private static String language = Utils.getSystemLanguage();
    /**
     * Holds the zone id string (such as an area/city id) of the default time zone at
     * initialization time.
     */
    private static String timeZoneId = TimeZone.getDefault().getID();
    /**
     * Reads App.appContext during class initialization, so the id comes from whatever context is
     * set when the first event is sent.
     */
    private static String userId = Utils.getDeviceId(App.appContext);


    /** Splash页打开 */
    public static final String KEY_SPLASH_SHOW = "splash_show";

    /** 登录页：打开 */
    public static final String KEY_LOGIN_SHOW = "login_show";
    /** 登录页：选择 */
    public static final String KEY_LOGIN_SELECT = "login_select";
    /** 登录页：登录成功 */
    public static final String KEY_LOGIN_SUC = "login_suc";
    /** 页面：登录页:google登录按钮点击 */
    public static final String KEY_LOGIN_GG_CLICK = "login_gg_click";
    /** 登录页:google返回授权 */
    public static final String KEY_LOGIN_GG_OK = "login_gg_ok";
    /** 页面：登录页:facebook登录按钮点击 */
    public static final String KEY_LOGIN_FACE_CLICK = "login_face_click";
    /** 页面：登录页:facebook返回授权 */
    public static final String KEY_LOGIN_FACE_OK = "login_face_ok";

    /** 页面：导航页1出现 */
    public static final String KEY_GUIDE_1GO_SHOW = "guide_1go_show";
    /** 页面：导航页2-关注主题 */
    public static final String KEY_GUIDE_2SUBGECT_SHOW = "guide_2subgect_show";
    /** 页面：导航页2-选择了几个主题并关注的个数 */
    public static final String KEY_GUIDE_2SUBGECT_SELECT = "guide_2subgect_select";
    /** 页面：导航页2-点击skip按钮次数 */
    public static final String KEY_GUIDE_2SUBGECT_SKIP = "guide_2subgect_skip";
    /** 页面：导航页-点击返回次数 */
    public static final String KEY_GUIDE_1GO_BACK = "guide_1go_back";
    /** 页面：导航页3-展示 */
    public static final String KEY_GUIDE_3SELECT_SHOW = "guide_3select_show";
    /** 页面：导航页3-关注了几个习惯 */
    public static final String KEY_GUIDE_3SELECT_SUB = "guide_3select_sub";
    /** 页面：导航页4-start开始点击展示次数 */
    public static final String KEY_GUIDE_4START_SHOW = "guide_4start_show";
    /** 页面：导航页5-next点击展示次数 */
    public static final String KEY_GUIDE_5NEXT_SHOW = "guide_5next_show";
    /** 页面：导航页6-ok点击展示次数 */
    public static final String KEY_GUIDE_6OK_SHOW = "guide_6ok_show";
    /** 页面：导航页7-ok点击展示次数 */
    public static final String KEY_GUIDE_7OK_SHOW = "guide_7ok_show";

    /** tab1-页面的展示 */
    public static final String KEY_TAB1_TODAY_SHOW = "tab1_today_show";
    /** tab1-点击打卡的次数和习惯个数 */
    public static final String KEY_TAB1_TODAY_RECORD_CLICK = "tab1_today_record_click";
    /** tab1-点击地理位置的次数和位置个数 */
    public static final String KEY_TAB1_TODAY_RECORD_GL_CLICK = "tab1_today_record_gl_click";
    /** tab1-点击心情 */
    public static final String KEY_TAB1_TODAY_RECORD_MOOD = "tab1_today_record_mood";
    /** tab1-点击删除打卡 */
    public static final String KEY_TAB1_TODAY_DELECORD_CLICK = "tab1_today_delecord_click";
    /** tab1-删除打卡的选择 */
    public static final String KEY_TAB1_TODAY_DELECORD_SELECT = "tab1_today_delecord_select";
    /** tab1-记录页的展示 */
    public static final String KEY_TAB1_TODAY_RECORD_SHOW = "tab1_today_record_show";
    /** tab1-记录页点击分享的次数和sns个数 */
    public static final String KEY_TAB1_TODAY_RECORD_SHARE_CLICK = "tab1_today_record_share_click";
    /** tab1-习惯页的展示 */
    public static final String KEY_TAB1_HABITS_SHOW = "tab1_habits_show";
    /** tab1-点击中止习惯的次数 */
    public static final String KEY_TAB1_HABITS_CLICK = "tab1_habits_click";
    /** tab1-中止页展示 */
    public static final String KEY_TAB1_HABITS_END_SHOW = "tab1_habits_end_show";
    /** tab1-中止页点击切换习惯次数和选择的习惯名称 */
    public static final String KEY_TAB1_HABITS_END_CLICK = "tab1_habits_end_click";
    /** tab1-专题页展示 */
    public static final String KEY_TAB1_TOPIC_SHOW = "tab1_topic_show";
    /** tab1-专题点击次数和专题名称 */
    public static final String KEY_TAB1_TOPIC_CLICK = "tab1_topic_click";
    /** tab1-更多页展示 */
    public static final String KEY_TAB1_MORE_SHOW = "tab1_more_show";
    /** tab1-点击设置的次数 */
    public static final String KEY_TAB1_MORE_SET_CLICK = "tab1_more_set_click";
    /** tab1-点击登录头像 */
    public static final String KEY_TAB1_MORE_LOGIN_CLICK = "tab1_more_login_click";
    /** tab1-点击活动社区 */
    public static final String KEY_TAB1_MORE_ZONE_CLICK = "tab1_more_zone_click";
    /** tab1-点击反馈 */
    public static final String KEY_TAB1_MORE_SET_FEEDB_CLICK = "tab1_more_set_feedb_click";
    /** tab1-点击语言 */
    public static final String KEY_TAB1_MORE_LANG_CLICK = "tab1_more_lang_click";
    /** tab1-下拉菜单勾选日历 */
    public static final String KEY_TAB1_MORE_SET_CALENDAR_OPERA = "tab1_more_set_calendar_opera";
    /** tab1-下拉菜单勾选推送 */
    public static final String KEY_TAB1_MORE_SET_PUSH_OPERA = "tab1_more_set_push_opera";
    /** tab1-下拉菜单勾选通知栏 */
    public static final String KEY_TAB1_MORE_SET_NOTBAR_OPERA = "tab1_more_set_notbar_opera";

    /** 习惯列表页点击自定义 */
    public static final String KEY_HABITS_RECOMLIST_CUSTOM_CLICK = "habits_recomlist_custom_click";
    /** 习惯列表页页面的展示 */
    public static final String KEY_HABITS_RECOMLIST_SHOW = "habits_recomlist_show";
    /** 习惯列表点击习惯的点击次数和哪个习惯 */
    public static final String KEY_HABITS_RECOMLIST_CLICK = "habits_recomlist_click";

    /** 添加习惯页面展示 */
    public static final String KEY_HABITS_ADD_CUS_SHOW = "habits_add_cus_show";
    /** 添加习惯页面点击存储按钮 */
    public static final String KEY_HABITS_ADD_CUS_SAVE = "habits_add_cus_save";

    /** 习惯推荐展示 */
    public static final String KEY_HABITS_ADD_REC_SHOW = "habits_add_rec_show";
    /** 习惯推荐点击存储次数 */
    public static final String KEY_HABITS_ADD_REC_SAVE = "habits_add_rec_save";

    /** 习惯详情是否进入 */
    public static final String KEY_HABITS_INFO_SHOW = "habits_info_show";

    /** 习惯详情展示心情记录 */
    public static final String KEY_HABITS_INFO_MOOD_SHOW = "habits_info_mood_show";
    /** 习惯详情展示心情保存 */
    public static final String KEY_HABITS_INFO_MOOD_ADD_SAVE = "habits_info_mood_add_save";

    /** 习惯编辑存储 */
    public static final String KEY_HABITS_EDIT_SAVE = "habits_edit_save";

    /** 习惯删除点击 */
    public static final String KEY_HABITS_INFO_DEL_CLICK = "habits_info_del_click";
    /** 习惯删除了确定 */
    public static final String KEY_HABITS_INFO_DEL_OK = "habits_info_del_ok";

    /** 新用户引导 添加提醒 */
    public static final String KEY_NEW_GUIDE_ADD_SHOW = "newguide_add_show";
    /**
     * Click counterpart of the add-reminder guide shown above.
     */
    public static final String KEY_NEW_GUIDE_ADD_CLICK = "newguide_add_click";
    /** 新用户引导 去记录 */
    public static final String KEY_NEW_GUIDE_RECORD_SHOW = "newguide_record_show";
    /**
     * Click counterpart of the go-record guide shown above.
     */
    public static final String KEY_NEW_GUIDE_RECORD_CLICK = "newguide_record_click";
    /** 新用户引导 成功列表 */
    public static final String KEY_NEW_GUIDE_SUC_SHOW = "newguide_suc_show";
    /**
     * Click counterpart of the success-list guide shown above.
     */
    public static final String KEY_NEW_GUIDE_SUC_CLICK = "newguide_suc_click";

    /** 打卡成功 展示 */
    public static final String KEY_RECORD_PUB_SHOW = "record_pub_show";
    /** 打卡成功 分享点击 */
    public static final String KEY_RECORD_PUB_SHARE_CLICK = "record_pub_share_click";
    /** 打卡成功 点赞 */
    public static final String KEY_RECORD_PUB_LIKE = "record_pub_like";
    /** 打卡成功 点击 */
    public static final String KEY_RECORD_PUB_CLICK = "record_pub_click";
    /** 打卡成功 点击成绩单 */
    public static final String KEY_RECORD_PUB_STATIS_CLICK = "record_pub_statis_click";

    /** 心情编辑 保存 */
    public static final String KEY_RECORD_MOOD_SUB = "record_mood_sub";
    /** 心情编辑 保存 文字心情 */
    public static final String KEY_RECORD_MOOD_TEXT_INPUT = "record_mood_text_input";
    /** 心情编辑 保存  图片心情 */
    public static final String KEY_RECORD_MOOD_IMG_INPUT = "record_mood_img_input";


    /** 选题页页面的展示 */
    public static final String KEY_TOPIC_LIST_SHOW = "topic_list_show";
    /** 选题页关注的点击次数和哪个专题 */
    public static final String KEY_TOPIC_LIST_CLICK = "topic_list_click";
    /** 选题页点赞 */
    public static final String KEY_TOPIC_LIST_LIKE = "topic_list_like";

    /** 专题详情页面展示 */
    public static final String KEY_TOPIC_INFO_SHOW = "topic_info_show";
    /** 专题详情页点击评论的次数 */
    public static final String KEY_TOPIC_INFO_COM_LEV1 = "topic_info_com_lev1";
    /** 进入评论输入页的次数 */
    public static final String KEY_TOPIC_INFO_COM_LEV2 = "topic_info_com_lev2";

    /** 添加Widget的次数 */
    public static final String KEY_WIDGET_ADD = "widget_add";
    /** Widget刷新的次数 */
    public static final String KEY_WIDGET_REFRESH = "widget_refresh";

    /** Widget 引导展示 */
    public static final String KEY_GUIDE_WIDGET_SHOW = "guide_widget_show";
    /** Widget 引导点击 Cancel */
    public static final String KEY_GUIDE_WIDGET_CANCEL = "guide_widget_cancel";
    /** Widget 引导点击 Confirm */
    public static final String KEY_GUIDE_WIDGET_OK = "guide_widget_ok";

    /** StartUp 引导展示 */
    public static final String KEY_GUIDE_STARTUP_SHOW = "guide_startup_show";
    /** StartUp 引导点击 Cancel */
    public static final String KEY_GUIDE_STARTUP_CANCEL = "guide_startup_cancel";
    /** StartUp 引导点击 OK */
    public static final String KEY_GUIDE_STARTUP_OK = "guide_startup_ok";
}
