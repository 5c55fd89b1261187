package com.zentera.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.storage.AppContextHolder;
import com.zentera.brirotro.global.Constant;

/**
 * Key-value cache in the app's preferences file (the one App opens with init; the same file as
 * SPUtils). Values keep their type: put stores a String, Long, Integer, Float or Boolean as such.
 */
public final class CacheUtils {
    private static SharedPreferences preferences;

    private CacheUtils() {
    }

    public static void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (preferences == null) {
            preferences = AppContextHolder.getContext().getSharedPreferences(Constant.SP_KEY, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** The stored string, or null when the key is absent. */
    public static String get(String key) {
        return prefs().getString(key, null);
    }

    public static String getString(String key) {
        return get(key);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        put(key, value);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        put(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /** The time stored for a key (e.g. when a menu entry was last seen). */
    public static long getTime(String key, long defValue) {
        return getLong(key, defValue);
    }

    public static void saveTime(String key, long time) {
        putLong(key, time);
    }

    /** Adds text to the end of the stored string (a missing key counts as ""). */
    public static void append(String key, String value) {
        put(key, getString(key, "") + value);
    }

    public static void appendString(String key, String value) {
        append(key, value);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
