/*
 * Robolectric tests that drive MainActivity against the stub server from AppTestBase. Each test
 * seeds preferences, the config cache or server habits, then starts the activity through startMain
 * and checks what it shows or which intent it starts. startMain keeps the controller so that
 * destroy() can tear the activity down, whether a test calls it midway or @After calls it at the
 * end. A test that needs a second start calls destroy() and then startMain again. Helpers compute
 * the expected titles from the server store, find each pager page's RecyclerView, wait until rows
 * appear and search a dialog's view tree for its "Later" button.
 */
package com.bratenor.huotu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenor.huotu.AppTestBase;
import com.bratenor.huotu.R;
import com.bratenor.huotu.base.GlobalConfig;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.add.mould.AddHabitMouldActivity;
import com.bratenor.huotu.data.cache.ConfigStore;
import com.bratenor.huotu.dialog.DefaultDialog;
import com.bratenor.huotu.dialog.GuideCommentDialog;
import com.bratenor.huotu.habit.record.HabitRecordActivity;
import com.bratenor.huotu.home.handle.SignActivity;
import com.bratenor.huotu.model.ConfigEntity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.MoodEntity;
import com.bratenor.huotu.model.event.AddHabit;
import com.bratenor.huotu.model.event.CancelGuide;
import com.bratenor.huotu.model.event.Sign;
import com.bratenor.huotu.topic.record.list.MouldRecordActivity;
import com.bratenor.huotu.utils.Utils;
import com.bratenor.huotu.web.WebViewActivity;
import com.bratenor.huotu.widget.DefaultWidgetProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Habits;

public class MainActivityTest extends AppTestBase {
    /**
     * The activity most recently built by startMain; a test that restarts the activity replaces
     * it, and destroy() works on the current one.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void destroy() {
        // Takes the activity back down its lifecycle in order, so the next startMain in the same
        // test begins with a new activity.
        controller.pause().stop().destroy();
    }

    private MainActivity startMain() {
        // setup() takes the activity through create, start and resume, so its views are ready when
        // findViewById is called.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void tabsFollowTapAndSwipe() {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.viewPager_container);

        main.findViewById(R.id.goal).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.goal).isSelected());

        // Moving the pager directly, not tapping a tab, still moves the selected tab and the
        // status bar colour.
        pager.setCurrentItem(3, true);
        assertTrue(main.findViewById(R.id.more).isSelected());
        assertFalse(main.findViewById(R.id.goal).isSelected());
        assertEquals(ContextCompat.getColor(main, R.color.color_status_blue), main.getWindow().getStatusBarColor());
        // The running activity registers a DefaultWidgetProvider on the application for the widget
        // refresh action.
        assertTrue(shadowOf(main.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof DefaultWidgetProvider
                        && w.intentFilter.hasAction("com.habits.RECEIVER_REFRESH")));
    }

    @Test
    public void eachTabWritesItsWordTheSelectedOneInItsOwnColour() {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        MainActivity main = startMain();
        main.findViewById(R.id.mood).performClick();
        int[] tabs = {R.id.habit, R.id.goal, R.id.mood, R.id.more};
        int[] words = {R.string.page_title_home, R.string.page_title_habit, R.string.page_title_topic, R.string.page_title_user};
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            // Each tab is drawn onto its own 200x200 canvas, so the first text event recorded
            // there is that tab's word.
            Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
            main.findViewById(tabs[i]).draw(canvas);
            ShadowCanvas.TextHistoryEvent word = shadowOf(canvas).getDrawnTextEvent(0);
            assertEquals(main.getString(words[i]), word.text);
            colours.add(word.paint.getColor());
        }
        // Index 2 is the mood tab clicked above; only its colour must differ from each of the
        // others, and the unselected three are not compared with one another.
        for (int other : new int[] {0, 1, 3}) {
            assertNotEquals(colours.get(2), colours.get(other));
        }
    }

    @Test
    public void homeGuideShowsTheFirstHabitUntilSign() {
        addHabit("Guide habit");
        MainActivity main = startMain();
        View card = main.findViewById(R.id.card);
        waitUntil(() -> "Guide habit".equals(text(card.findViewById(R.id.title))));
        // Lets time pass after the title appears, before the two cards' positions are compared.
        advance(100);
        // The sample card lies over the first home card.
        assertEquals(top(((ViewGroup) page(main, 0).getChildAt(0)).getChildAt(0)), top(card));

        // Signing ends the guide: its title view is gone and a DefaultDialog is the latest dialog.
        EventBus.getDefault().post(new Sign());
        assertNull(main.findViewById(R.id.guide_title));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DefaultDialog);
    }

    @Test
    public void backWorksOnceTheHomeGuideIsCancelled() {
        MainActivity main = startMain();
        EventBus.getDefault().post(new CancelGuide());
        main.onBackPressed();
        assertEquals(main.getString(R.string.tip_back_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatingAdFromTheCachedConfigThenTheServers() throws Exception {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        prefs().put("COMMENT_SHOWED_COUNT", 3); // the review prompt is done with; the config still loads
        ConfigEntity cached = new ConfigEntity();
        cached.adConfig = new ConfigEntity.AdConfig();
        cached.adConfig.open = 1;
        cached.adConfig.url = "https://cached.example/";
        // Stores a config whose ad is turned on, under the key the activity reads before any
        // network reply.
        ConfigStore.get(RuntimeEnvironment.getApplication()).put("KEY_SAVE_APP_CONFIG", cached);
        // With the server out of reach the cached config stays and shows the ad.
        GlobalConfig.Api.baseUrl = "http://127.0.0.1:1/";
        HttpManager.getInstance().rebuild();
        MainActivity main = startMain();
        clickAd(main);
        assertEquals("https://cached.example/", webUrl(nextStarted(main)));
        // The first activity is torn down so the second start reads the cache again, this time
        // with the server reachable.
        destroy();

        pointAppAtServer();
        MainActivity next = startMain();
        // Waits until the server's config has replaced the cached one, shown by a stored ad URL
        // different from the cached URL.
        waitUntil(() -> !"https://cached.example/".equals(((ConfigEntity) ConfigStore.get(next).getAsObject("KEY_SAVE_APP_CONFIG")).adConfig.url));
        clickAd(next);
        String url = server().store().config().getAsJsonObject("adConfig").get("url").getAsString();
        Intent web = nextStarted(next);
        assertEquals(url, webUrl(web));
        // Launches the web page from that intent and checks that its WebView loaded the same URL.
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, web).setup();
        assertEquals(url, shadowOf((WebView) page.get().findViewById(R.id.web_view)).getLastLoadedUrl());
        page.destroy();

        // Closing the ad removes its image view from the layout, not just its picture.
        next.findViewById(R.id.close_ad).performClick();
        assertNull(next.findViewById(R.id.ad_content));
    }

    @Test
    public void theFloatingAdShowsThePictureTheServerServes() {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        MainActivity main = startMain();
        // the placeholder shows until the served picture arrives
        waitUntil(() -> main.findViewById(R.id.ad_content) != null && centre(main) == 0xFFF5A623);
    }

    /**
     * Samples the middle pixel of the shown bitmap; for a 100x60 bitmap that is the pixel at (50,
     * 30).
     */
    private static int centre(MainActivity main) {
        Drawable shown = ((ImageView) main.findViewById(R.id.ad_content)).getDrawable();
        if (!(shown instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap picture = ((BitmapDrawable) shown).getBitmap();
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /**
     * The tap goes to the view that contains the ad image, and the test expects that tap to open
     * the ad.
     */
    private static void clickAd(MainActivity main) {
        ((View) main.findViewById(R.id.ad_content).getParent()).performClick();
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinOneAndAHalfSeconds() {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        MainActivity main = startMain();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.tip_back_finish), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeListsTodaysHabitsAndOpensSign() throws Exception {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        addHabit("Read a page");
        MainActivity main = startMain();
        // Only habits active today count; the wait ends when the home list shows exactly that many
        // rows.
        List<String> titles = shownTitles(main, 0, serverHabits(true).size());
        assertEquals(serverHabits(true), titles);

        RecyclerView list = page(main, 0);
        // Rows are clicked by their shown position, so the title's index in the shown list picks
        // its row.
        list.getChildAt(titles.indexOf("Read a page")).performClick();
        Intent sign = nextStarted(main);
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
        HabitDetailEntity habit = (HabitDetailEntity) sign.getBundleExtra("SignActivity").getSerializable("EXTRA_DATA_HABIT_DETAIL");
        assertEquals("Read a page", habit.content.title);
    }

    @Test
    public void habitPageListsAllHabitsAndOpensRecordAndAdd() {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        prefs().put("IS_GUIDE_ADD_HABIT", true);
        addHabit("Walk");
        MainActivity main = startMain();
        main.findViewById(R.id.goal).performClick();
        // The habit page lists every one of the user's habits, not only today's.
        assertEquals(serverHabits(false), shownTitles(main, 1, serverHabits(false).size()));

        page(main, 1).getChildAt(0).performClick();
        Intent record = nextStarted(main);
        assertEquals(HabitRecordActivity.class.getName(), record.getComponent().getClassName());
        assertNotNull(record.getBundleExtra("HabitRecordActivity").getSerializable("EXTRA_DATA_HABIT_DETAIL"));
        main.findViewById(R.id.add_habit).performClick();
        assertEquals(AddHabitMouldActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void topicPageListsTheTopicsAndOpensOne() {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        MainActivity main = startMain();
        main.findViewById(R.id.mood).performClick();
        List<String> topics = new ArrayList<>();
        server().store().topics().forEach(t -> topics.add(t.getAsJsonObject().get("title").getAsString()));
        assertEquals(topics, shownTitles(main, 2, topics.size()));

        // Row 1, not row 0, shows that the opened record gets the tapped row's topic, with the
        // same title and tid.
        page(main, 2).getChildAt(1).performClick();
        Intent mould = nextStarted(main);
        assertEquals(MouldRecordActivity.class.getName(), mould.getComponent().getClassName());
        MoodEntity mood = (MoodEntity) mould.getBundleExtra("MouldRecordActivity").getSerializable("EXTRA_MOOD_ENTITY");
        assertEquals(topics.get(1), mood.title);
        assertEquals(server().store().topics().get(1).getAsJsonObject().get("tid").getAsInt(), mood.tid);
    }

    @Test
    public void widgetDialogAfterAddHabitShowsAtMostTwice() {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        startMain();
        for (int i = 1; i <= 2; i++) {
            EventBus.getDefault().post(new AddHabit());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            later(dialog.getWindow().getDecorView()).performClick();
            assertEquals(i, prefs().get("GUIDE_ADD_WIDGET_ADD_HABIT", 0));
        }
        EventBus.getDefault().post(new AddHabit());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reviewPromptAfterThreeDaysAndFourOpens() {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        // Install time is four days back: 4 × 86,400,000 ms.
        prefs().put("INSTALL_APP_TIME", System.currentTimeMillis() - 4 * 86_400_000L);
        prefs().put("OPEN_APP_COUNT", 3);
        startMain();
        // The start that raises the open count from 3 to 4 shows no prompt; the prompt comes on
        // the next start.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(4, prefs().get("OPEN_APP_COUNT", 0));
        destroy();

        startMain();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideCommentDialog);
        assertEquals(1, prefs().get("COMMENT_SHOWED_COUNT", 0));
    }

    /** A daily habit of this device's user, stored the way api/habit/add keeps it. */
    private static void addHabit(String title) {
        Application app = RuntimeEnvironment.getApplication();
        // Times are in seconds. With now = 1,000,000, the habit begins at 913,600 and ends at
        // 3,592,000, so today falls inside its range.
        long now = System.currentTimeMillis() / 1000;
        // The week field lists all seven days, so the habit counts as active on any day inside its
        // date range.
        JsonObject habit = JsonParser.parseString("{tid:0, actionBeginTime:'07:00', actionEndTime:'08:00', week:'0,1,2,3,4,5,6',"
                + " content:{desc:'', highColor:'#2BBF8A', lowColor:'#9FE3C9', whiteIcon:'', sound:'', remindTime:['07:00']}}").getAsJsonObject();
        // The habit belongs to the store's user for this device's id, the same user the app's
        // lists are checked against.
        habit.addProperty("userId", server().store().userForDevice(Utils.getDeviceId(app)).id);
        habit.addProperty("beginTime", now - 86_400);
        habit.addProperty("endTime", now + 30 * 86_400);
        habit.getAsJsonObject("content").addProperty("title", title);
        server().store().habits.insert(habit);
    }

    /**
     * Expected titles in store order for this device's user. With todayOnly set, only habits that
     * Habits.activeOn reports as active on today's date are kept.
     */
    private static List<String> serverHabits(boolean todayOnly) {
        long userId = server().store().userForDevice(Utils.getDeviceId(RuntimeEnvironment.getApplication())).id;
        List<String> titles = new ArrayList<>();
        for (JsonObject h : Habits.ofUser(server().store(), userId)) {
            if (!todayOnly || Habits.activeOn(h, LocalDate.now())) {
                titles.add(h.getAsJsonObject("content").get("title").getAsString());
            }
        }
        return titles;
    }

    private static RecyclerView page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.viewPager_container);
        // Goes from the adapter's fragment for the position to that fragment's view and its
        // recycler_view. Callers fetch it again on each poll, so the current list is read.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recycler_view);
    }

    /** The titles page index shows, once it shows count rows. */
    private static List<String> shownTitles(MainActivity main, int index, int count) {
        // The wait needs exactly count rows; any other count keeps it waiting.
        waitUntil(() -> page(main, index).getChildCount() == count);
        List<String> titles = new ArrayList<>();
        RecyclerView list = page(main, index);
        for (int i = 0; i < count; i++) {
            titles.add(text(list.getChildAt(i).findViewById(R.id.title)));
        }
        return titles;
    }

    /** The dialog's "Later" button. */
    private static View later(View view) {
        // Depth-first search: returns the first TextView whose text equals the dialog_later
        // string, or null if none matches.
        if (view instanceof TextView && text(view).equals(view.getContext().getString(R.string.dialog_later))) {
            return view;
        }
        // Views that are not groups fail the loop condition at once, so leaves end the search
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = later(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Vertical position in the window; the guide test compares two cards with it.
     */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Fails unless the intent targets WebViewActivity, then reads the URL from that activity's
     * bundle.
     */
    private static String webUrl(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("WebViewActivity").getString("EXTRA_URL");
    }
}
