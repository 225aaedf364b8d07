/*
 * Reads and writes single values in a SharedPreferences file named "config", which is separate
 * from the file AppPreference uses. Every call goes through DefValue.contextDefault, so that field
 * must be set before any call.
 */
package com.eltator.collagelayout.util;

import android.content.Context;

public class PrefUtil {
    public static void saveString(String key, String value) {
        // commit writes synchronously on the calling thread; its boolean result is discarded.
        DefValue.contextDefault.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
    /**
     * The boxed Float is unboxed by putFloat, so a null value throws NullPointerException.
     */
    public static void saveFloat(String key, Float value) {
        DefValue.contextDefault.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putFloat(key, value).commit();
    }

    public static void saveInt(String key, int value) {
        DefValue.contextDefault.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }


    public static void saveBoolean(String key, boolean value) {
        DefValue.contextDefault.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String def) {
        return DefValue.contextDefault.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return DefValue.contextDefault.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return DefValue.contextDefault.getSharedPreferences("config", Context.MODE_PRIVATE).getInt(key, def);
    }
}
