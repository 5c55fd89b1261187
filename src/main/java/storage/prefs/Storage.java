/*
 * Key-value contract for the JSON-backed stores: typed getters take a default value, puts return a
 * Storage so calls chain, and getVersion reports the counter kept under VERSION_KEY, with
 * initialization from Initializable.
 */
package storage.prefs;

import app.dispatch.Initializable;

/**
 * Key-value storage.
 */
public interface Storage extends Initializable {

    /** Key of the storage version value. */
    String VERSION_KEY = "PREFS_VERSION";

    String getString(String key, String defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    boolean getBoolean(String key, boolean defValue);

    Storage putString(String key, String value);

    Storage putInt(String key, int value);

    Storage putLong(String key, long value);

    Storage putBoolean(String key, boolean value);

    long getVersion();
}
