package br.com.solvovia.ifood.text;

import android.content.Context;

/**
 * Reads the server configuration that SplashScreen saves (all values are strings).
 */
public class ConfigPreferences {

    private static final String PREFERENCES = "br.com.solvovia.ifood.configurations";

    public static String getConfigString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /** "true" (any case) is true; an absent key gives the default, and false when that is null. */
    public static Boolean getConfigBoolean(Context context, String key, Boolean defaultValue) {
        return Boolean.valueOf(getConfigString(context, key, defaultValue == null ? null : defaultValue.toString()));
    }
}
