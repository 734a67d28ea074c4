/*
 * Thin wrappers over SharedPreferences that open the named private preferences file on each call
 * and read or write one string, boolean or int value by key. The store methods use apply, so a
 * change is visible in memory at once while the disk write runs asynchronously. The load methods
 * return the given default when the key is absent.
 */
package com.samsung.android.service.beltevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    /**
     * Passing a null value to putString removes the key.
     */
    public static void storeStringPreference(Context context, String filename, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void storeBooleanPreference(Context context, String filename, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void storeIntPreference(Context context, String filename, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException from
     * SharedPreferences instead of returning the default.
     */
    public static int loadIntPreference(Context context, String filename, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    public static String loadStringPreference(Context context, String filename, String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    public static boolean loadBooleanPreference(Context context, String filename, String key, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }
}
