/*
 * Holds one SharedPreferences store behind a singleton that the constructor sets. The constructor
 * must run before getPrefsHelper returns anything other than null, and before the static delete or
 * reset are called. Values are written by runtime type and read back with an unchecked cast.
 */
package com.raltafen.lutfidriver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class SharedData {
    private static SharedData instance;
    private static SharedPreferences sharedPreferences;

    public static SharedData getPrefsHelper() {
        return instance;
    }
    public SharedData(Context context){
        instance = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public static void delete(String key) {
        if (sharedPreferences.contains(key)) {
            sharedPreferences.edit().remove(key).apply();
        }
    }

    /**
     * Each step commits on its own. A null value only removes the key, an Enum is stored as its
     * toString text and so reads back as a String, and any other type throws.
     */
    public void savePref(String key, Object value) {
        delete(key);

        if (value instanceof Boolean) {
            sharedPreferences.edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Integer) {
            sharedPreferences.edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Float) {
            sharedPreferences.edit().putFloat(key, (Float) value).apply();
        } else if (value instanceof Long) {
            sharedPreferences.edit().putLong(key, (Long) value).apply();
        } else if (value instanceof String) {
            sharedPreferences.edit().putString(key, ((String) value)).apply();
        } else if (value instanceof Enum) {
            sharedPreferences.edit().putString(key, value.toString()).apply();
        } else if (value != null) {
            throw new RuntimeException("Attempting to save non-primitive preference");
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails only where the caller uses the
     * result. getAll is read on every call.
     */
    @SuppressWarnings("unchecked")
    public <T> T getPref(String key) {
        return (T) sharedPreferences.getAll().get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getPref(String key, T defValue) {
        T returnValue = (T) sharedPreferences.getAll().get(key);
        return returnValue == null ? defValue : returnValue;
    }



    public boolean isPrefExists(String key){
        return sharedPreferences.contains(key);
    }
    public static void reset() {
        sharedPreferences.edit().clear().apply();
    }


}
