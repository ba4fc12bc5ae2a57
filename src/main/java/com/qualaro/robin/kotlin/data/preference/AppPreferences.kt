/*
 * Wraps one private SharedPreferences file; init must run before any getValue or putValue. The
 * runtime type of the default or value picks the typed getter or setter, and any other type is
 * kept as text.
 */
package com.qualaro.robin.kotlin.data.preference

import android.content.Context
import android.content.SharedPreferences

/** The app's stored preferences; values come back with the type of the default asked with. */
object AppPreferences {
    lateinit var preferences: SharedPreferences
        private set

    fun init(context: Context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Any other default type reads as text: a Double default of 1.5 comes back as the String "1.5"
     * when the key is absent.
     */
    fun getValue(key: String, default: Any): Any = when (default) {
        is Int -> preferences.getInt(key, default)
        is Float -> preferences.getFloat(key, default)
        is Boolean -> preferences.getBoolean(key, default)
        is Long -> preferences.getLong(key, default)
        else -> preferences.getString(key, default.toString()) ?: default
    }

    fun putValue(key: String, value: Any) {
        val editor = preferences.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply saves in the background and returns at once, so no write failure reaches the
        // caller.
        editor.apply()
    }
}
