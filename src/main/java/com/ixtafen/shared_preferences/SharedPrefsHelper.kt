/*
 * Stores booleans in a private shared preferences file whose name comes from R.string.sp_tag,
 * loaded once and cached in spTag. Reads go through SharedPrefsReader.
 */
package com.ixtafen.shared_preferences

import android.content.Context
import androidx.core.content.edit
import com.ixtafen.glibrary.common.R

object SharedPrefsHelper {

    private var spTag: String? = null

    private fun getTag(context: Context) =
        spTag ?: context.getString(R.string.sp_tag).also {
            spTag = it
        }

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(getTag(context), Context.MODE_PRIVATE).edit {
            putBoolean(key, value)
        }
    }

    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean {
        val sp = context.getSharedPreferences(getTag(context), Context.MODE_PRIVATE)
        // A missing key gives defaultValue, and a value of another type makes getBoolean throw,
        // which the reader also turns into defaultValue.
        return SharedPrefsReader(sp).getBoolean(key, defaultValue)
    }

}
