package com.bratenor.huotu.base;

/**
 * 全局配置: the one app state object and the server address.
 */
public class GlobalConfig {
    public static final AppState appState = new AppState();

    public static class AppState {
        public String language;
        public String deviceToken;
        public boolean wasInBackground;

        public void setLanguage(String language) {
            this.language = language;
        }
    }

    public static class Api {
        public static String baseUrl = "http://127.0.0.1:8080/";
    }
}
