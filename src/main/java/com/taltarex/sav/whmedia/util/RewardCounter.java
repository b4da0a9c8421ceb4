/*
 * Wraps the app's private preferences file with typed getters and setters. Every instance opens
 * the same file, so a value written through one instance is read back through any other. Each
 * write uses apply(), which updates memory at once and saves to disk in the background.
 */
package com.taltarex.sav.whmedia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's preferences file (named after the package): reward credits and
 * the chosen language.
 */
public class RewardCounter {
    private final SharedPreferences prefs;

    private RewardCounter(Context context) {
        // The file name is the package name, so any code that opens that name with
        // getSharedPreferences reads these same values.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** A wrapper over the context's preferences; the values live in the file, so any wrapper sees them. */
    public static RewardCounter getInstance(Context context) {
        return new RewardCounter(context);
    }

    /** Credits stored under key; 0 when none were given yet. */
    public int getCount(String key) {
        return prefs.getInt(key, 0);
    }

    /** Stores count, never below 0. */
    public void setCount(String key, int count) {
        // Example: setCount(key, -2) stores 0, so spending credits can never leave a negative
        // count.
        prefs.edit().putInt(key, Math.max(0, count)).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Unlike getCount, the caller picks the default here, and no clamping is applied when values
     * are read or written.
     */
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
