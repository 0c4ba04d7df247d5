/*
 * Keeps string values in one private SharedPreferences file; the saved lists live there as JSON
 * under key_favorite and key_library.
 */
package com.sollero.funnyshow.common.utils;

import android.content.Context;

/**
 * The app's stored strings, one per key, kept across restarts.
 */
public class LocalStorage {
    private static final String PREFERENCES = "local_storage";

    public static void save(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a load right after
        // a save already sees the new value.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String load(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }
}
