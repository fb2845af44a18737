/*
 * Each call opens the named file in private mode. put saves with apply, which updates memory at
 * once and writes the file in the background, so a following get already sees the new value.
 */
package com.midaza.nfc.utils;

import android.content.Context;

/**
 * Reads and writes one value of a named SharedPreferences file.
 */
public class PreferenceHelper {

    public static String get(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void put(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
