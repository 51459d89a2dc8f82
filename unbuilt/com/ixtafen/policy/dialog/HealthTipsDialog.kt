/*
 * Shows a health tips notice that the back key and outside touches cannot close, so only its two
 * buttons end it. HealthTipsFragment is the only way to build the dialog, because the constructor
 * is private. Its createDialog hands the fragment's callback to the dialog. Its onDialogClosed
 * logs a popup_window event with popup_id non_gametime whenever the close was not a cancel, then
 * defers to the base class.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogFragment
import com.ixtafen.policy.dialog.fragment.DialogCallback
import com.ixtafen.policy.dialog.fragment.DialogConfigs

class HealthTipsDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    companion object {
        private var enabled = DialogConfigs.healthTips().isEnabled()

    }

    private var callback: DialogCallback? = null

    init {
        setContentView(R.layout.ew_policy_dialog_health_tips)
        findViewById<View>(R.id.ew_policy_i_know)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_close)?.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        // Together with setCanceledOnTouchOutside(false) above, sending every key to consumeKey
        // leaves the two buttons as the only way to close the dialog.
        setOnKeyListener { dialog, keyCode, event -> consumeKey(dialog, keyCode, event) }
    }

    // Swallows every key event, so the back key cannot close the dialog
    private fun consumeKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }

    /**
     * Both buttons act the same way. If a callback is set, its onConfirm runs and dismiss is
     * skipped unless onConfirm yields null. If no callback is set, the dialog dismisses itself.
     */
    override fun onClick(view: View?) {
        callback?.onConfirm() ?: dismiss()
    }

    class HealthTipsFragment(context: Context) : BaseDialogFragment(context, DialogConfigs.healthTips()) {

        override fun onDialogClosed(cancel: Boolean, dialog: Dialog) {
            if (!cancel) {
                EwEventSDK.getEventPlatform().logEvent(requireContext(), "popup_window",
                    mapOf("popup_id" to "non_gametime"))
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
            val dlg = HealthTipsDialog(requireContext())
            dlg.callback = callback()
            return dlg
        }
    }
}
