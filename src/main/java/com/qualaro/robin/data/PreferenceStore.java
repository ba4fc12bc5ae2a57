package com.qualaro.robin.data;

import com.qualaro.robin.kotlin.data.preference.AppPreferences;

/** Static access to the app's stored preferences. */
public class PreferenceStore {

    public static void saveBoolean(String key, boolean value) {
        AppPreferences.INSTANCE.putValue(key, value);
    }

    /** The stored text, or "" when there is none. */
    public static String getString(String key) {
        // The "" default makes AppPreferences read the key as text, so this never returns null.
        return AppPreferences.INSTANCE.getValue(key, "").toString();
    }
}
