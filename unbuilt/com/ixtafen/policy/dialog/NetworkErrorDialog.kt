/*
 * Shows a network error notice with a close button and a button that opens the system settings
 * screen. NetworkErrorFragment builds the dialog through the private constructor and passes it the
 * fragment's callback. The fragment logs a popup_window event with popup_id networkError when the
 * dialog closes without a cancel. Its listener setters return the fragment itself so calls can be
 * chained. The companion keeps a shown flag that callers set through setShown.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogFragment
import com.ixtafen.policy.dialog.fragment.DialogCallback
import com.ixtafen.policy.dialog.fragment.DialogConfigs

class NetworkErrorDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    companion object {
        private var enabled = DialogConfigs.networkError().isEnabled()

        /**
         * Lives in the companion object, so one value is shared by every instance, and it is
         * written only through setShown.
         */
        private var shown = false

        fun setShown(shown: Boolean) {
            NetworkErrorDialog.shown = shown
        }
    }

    private var callback: DialogCallback? = null

    init {
        setContentView(R.layout.ew_policy_dialog_network_error)
        findViewById<View>(R.id.ew_policy_i_know)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_goto_setting)?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ew_policy_i_know -> {
            }
            // Logs the click and starts the settings activity from the dialog's context, then
            // falls through to the shared close step below.
            R.id.ew_policy_goto_setting -> {
                EwEventSDK.getEventPlatform().logEvent(context, "button_click", mapOf("button_id" to "goto_setting"))
                context.startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        }
        // Runs after every click, so both buttons finish the same way: the callback's onConfirm if
        // a callback is set, otherwise dismiss.
        callback?.onConfirm() ?: dismiss()
    }

    class NetworkErrorFragment(context: Context) : BaseDialogFragment(context, DialogConfigs.networkError()) {

        override fun onDialogHidden(cancel: Boolean, dialog: DialogInterface) {
            super.onDialogHidden(cancel, dialog)
        }

        override fun onDialogClosed(cancel: Boolean, dialog: Dialog) {
            if (!cancel) {
                EwEventSDK.getEventPlatform().logEvent(requireContext(), "popup_window", mapOf("popup_id" to "networkError"))
            }
            super.onDialogClosed(cancel, dialog)
        }

        override fun onSaveState(): Bundle? {
            holder().items()[2] = null
            return super.onSaveState()
        }

        override fun onRestoreState(bundle: Bundle?): Boolean {
            holder().items()[2]
            return super.onRestoreState(bundle)
        }

        override fun createDialog(bundle: Bundle): Dialog {
            val dlg = NetworkErrorDialog(requireContext())
            dlg.callback = callback()
            return dlg
        }

        /**
         * Narrows the return type to NetworkErrorFragment so that a chained call keeps access to
         * this class's own methods.
         */
        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): NetworkErrorFragment {
            super.setOnDismissListener(onDismissListener)
            return this
        }

        override fun setOnShowListener(onShowListener: DialogInterface.OnShowListener): NetworkErrorFragment {
            super.setOnShowListener(onShowListener)
            return this
        }
    }
}
