/*
 * Static accessors for two boolean flags read from getSdkX() online parameters and for values kept
 * in the private ".ads" shared preferences file.
 */
package com.ixtafen.sdkx.extension

import android.content.Context
import androidx.core.content.edit
import com.ixtafen.sdkx.getSdkX

object Extensions {

    @JvmStatic
    fun isReplaceNotFillVideoToInterstitial(): Boolean {
        // toBoolean() is true only for the text "true" in any letter case, so any other value
        // gives false.
        return getSdkX().getOnlineParam("sdkXInternal_isReplaceNotFillVideoToInterstitial").toBoolean()
    }

    @JvmStatic
    fun isHighValueInterstitialReplaceVideo(): Boolean {
        return getSdkX().getOnlineParam("sdkXInternal_isHighValueInterstitialReplaceVideo").toBoolean()
    }

    @JvmStatic
    fun getFirstECPM(context: Context): Float {
        // Returns 0 when the key was never stored.
        return prefs(context).getFloat("sdkx_ecpm_1", 0f)
    }

    @JvmStatic
    fun setExtraFeature(context: Context, feature: String) {
        prefs(context).edit {
            putString("sdkx_extra_feature", feature)
        }
    }

    @JvmStatic
    fun getAccountOpenId(context: Context): String? {
        return prefs(context).getString("sdkx_account_openid", null)
    }

    private fun prefs(context: Context) = context.getSharedPreferences(".ads", Context.MODE_PRIVATE)
}
