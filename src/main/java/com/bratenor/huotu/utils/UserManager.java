/*
 * Keeps the signed-in state in the shared preferences: a token string, and the user turned into
 * JSON with Gson. A user is signed in when the token is not empty. logout writes empty strings
 * instead of removing the keys, and this reads the same as never signing in. getUser and isMyself
 * read the stored user back from the preferences on each call.
 */
package com.bratenor.huotu.utils;

import android.text.TextUtils;

import com.bratenor.huotu.App;
import com.bratenor.huotu.model.User;
import com.google.gson.Gson;

/**
 * 登录用户: token and user kept in the preferences (user as JSON).
 */
public class UserManager {
    private static final String KEY_TOKEN = "USER_TOKEN";
    private static final String KEY_USER = "USER_INFO";
    private static final UserManager INSTANCE = new UserManager();
    private final Gson gson = new Gson();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance(App.appContext);
    }

    /**
     * "" when not signed in.
     */
    public String getToken() {
        return prefs().get(KEY_TOKEN, "");
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public void login(String token, User user) {
        prefs().put(KEY_TOKEN, token);
        prefs().put(KEY_USER, gson.toJson(user));
    }

    public void logout() {
        prefs().put(KEY_TOKEN, "");
        prefs().put(KEY_USER, "");
    }

    public User getUser() {
        String json = prefs().get(KEY_USER, "");
        // An empty or missing entry gives null, so callers must check the result before using it.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, User.class);
    }

    /**
     * The user name, or "user" plus the first 6 characters of the device id when it is empty.
     */
    public String getOtherUserName(String userName, String deviceId) {
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return "user";
        }
        // The id is cut to at most 6 characters: "a1b2c3d4" gives "usera1b2c3" and "abc" gives
        // "userabc".
        return "user" + deviceId.substring(0, Math.min(6, deviceId.length()));
    }

    public boolean isMyself(String deviceId, long userId) {
        User user = getUser();
        // A stored user with the same id matches first. Otherwise the device id must be non-empty
        // and equal to this device's id from getDeviceId.
        if (user != null && user.id == userId) {
            return true;
        }
        return !TextUtils.isEmpty(deviceId) && deviceId.equals(Utils.getDeviceId(App.appContext));
    }
}
