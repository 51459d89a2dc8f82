package com.ixtafen.shared_preferences

import android.content.SharedPreferences

class SharedPrefsReader(private val prefs: SharedPreferences) {

    // Reads the value only when the key exists; a failed read falls back to the default
    fun readValue(
        key: String,
        defaultValue: Any?,
        getValue: (SharedPreferences, String, Any?) -> Any?
    ): Any? {
        return if (prefs.contains(key)) {
            try {
                getValue.invoke(prefs, key, defaultValue)
            } catch (e: Exception) {
                defaultValue
            }
        } else {
            defaultValue
        }
    }

    /**
     * A stored non-boolean makes getBoolean throw, which readValue turns into the default, so the
     * cast never sees null.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        readValue(key, defaultValue) { prefs, key, default ->
            prefs.getBoolean(key, default as Boolean)
        } as Boolean
}
