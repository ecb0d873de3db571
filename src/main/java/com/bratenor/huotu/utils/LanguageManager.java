package com.bratenor.huotu.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bratenor.huotu.App;

import java.util.Locale;

/**
 * 多语言: the chosen language code is stored under LANGUAGE_TYPE and applied to each Activity's
 * Context and to the application's resources.
 */
public class LanguageManager {
    private static final LanguageManager INSTANCE = new LanguageManager();

    private LanguageManager() {
    }

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    public Context attachBaseContext(Context context) {
        String language = SharedPreferencesUtil.getInstance(context).get("LANGUAGE_TYPE", "");
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        String[] parts = language.split("-");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // The guides inflate their pages from the application context: it takes the language too.
        Resources app = context.getApplicationContext().getResources();
        app.updateConfiguration(config, app.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    public String getSystemLanguage() {
        return Utils.getSystemLanguage();
    }

    /**
     * type 1 en, 3 zh-CN, 4 zh-TW; stores the code under LANGUAGE_TYPE, applies it to the
     * application's resources and returns it.
     */
    public String updateLanguage(int type) {
        String language;
        switch (type) {
            case 3:
                language = "zh-CN";
                break;
            case 4:
                language = "zh-TW";
                break;
            default:
                language = "en";
                break;
        }
        SharedPreferencesUtil.getInstance(App.appContext).put("LANGUAGE_TYPE", language);
        attachBaseContext(App.appContext);
        return language;
    }
}
