/*
 * Broadcast receiver that, on ACTION_SHUTDOWN, stores true under "shutdown" through
 * SharedPrefsHelper; other actions and a null context are ignored.
 */
package com.ixtafen.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixtafen.shared_preferences.SharedPrefsHelper

open class ShutdownReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        if (Intent.ACTION_SHUTDOWN == intent?.action) {
            SharedPrefsHelper.putBoolean(context, "shutdown", true)
        }
    }
}
