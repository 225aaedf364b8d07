/*
 * Stores and reads booleans, ints, floats and strings through one SharedPreferences file shared by
 * the whole process. The file is named after the package with a "_preferences" suffix, which is
 * also the file Android's default shared preferences use. getInstance builds the single instance
 * on its first call, and every setter writes asynchronously with apply.
 */
package com.eltator.collagelayout.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference {
    public Context mContext;
    private SharedPreferences sharedPreferences;
    /**
     * Stays null until the first getInstance call; after that, any Context passed in later is
     * ignored.
     */
    public static AppPreference sInstance = null;

    private AppPreference(Context context) {
        mContext = context;
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreference getInstance(Context context) {
        if (sInstance == null) {
            // Holding the application context, not the caller's, means the singleton does not keep
            // an Activity alive.
            sInstance = new AppPreference(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setKeyRate(String key, boolean isCheck) {
        // apply updates memory at once and writes to disk later, so a read made right after this
        // already sees the new value.
        sharedPreferences.edit().putBoolean(key, isCheck).apply();
    }

    public boolean getKeyRate(String key, boolean isCheck) {
        // Returns the given default when the key is absent. A key stored under a different type
        // throws ClassCastException.
        return sharedPreferences.getBoolean(key, isCheck);
    }

    public String getKeyMyString(String keyName, String defValue) {
        return sharedPreferences.getString(keyName, defValue);

    }

    public int getKeyShowAds(String keyShowAds, int defValue) {

        return sharedPreferences.getInt(keyShowAds, defValue);
    }

    public void setKeyShowAds(String keyDontShowAds, int key) {

        sharedPreferences.edit().putInt(keyDontShowAds, key).apply();
    }





    public float getKeyMyFloat(String keyName, float defValue) {
        return sharedPreferences.getFloat(keyName, defValue);

    }

    public void setKeyMyString(String name, String value) {
        sharedPreferences.edit().putString(name, value).apply();

    }

    public void setKeyMyFloat(String name, float value) {
        sharedPreferences.edit().putFloat(name, value).apply();

    }
}
