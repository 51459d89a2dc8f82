// Stand-in for the ad SDK's facade: no ads; the launch flow and exit answer at once; online params
// are only what a test set (setOnlineParam).
package com.ixtafen.ads

import android.app.Activity
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.sdkx.LaunchAction

object AdsComponent {
    private val onlineParams = HashMap<String, String>()

    /** Test hook: sets an online param. */
    fun setOnlineParam(key: String, value: String) {
        onlineParams[key] = value
    }

    fun launchFlow(activity: Activity, actions: List<LaunchAction>?, callback: (LaunchAction, Boolean) -> Unit) {
        callback(actions?.firstOrNull() ?: LaunchAction.SHOW_POLICY, true)
    }

    fun exit(activity: Activity, onExit: () -> Unit) {
        onExit()
    }

    fun getOnlineParam(key: String): String = onlineParams[key] ?: ""

    fun trackEvent(endPoint: EventEndPoint, event: String, params: Map<String, Any?>?) {}
}
