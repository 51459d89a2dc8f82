/*
 * Shows the policy text full screen in a WebView with a close button. PolicyContentFragment reads
 * optional colour, account and content-type keys from the bundle and pushes each one it finds into
 * the dialog's content controller. Only after that does it call setupContent, which renders the
 * controller's HTML once. Closing without a cancel logs a popup_window event with popup_id
 * PolicyContent.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogFragment
import com.ixtafen.policy.dialog.fragment.DialogCallback
import com.ixtafen.policy.dialog.fragment.DialogConfigs

class PolicyContentDialog private constructor(context: Context) : Dialog(context, R.style.EwPolicyFullScreenDialog) {

    /**
     * Obtained from EwPolicySDK for this dialog's context. createDialog configures it before
     * setupContent reads its HTML.
     */
    private val contentController = EwPolicySDK.getContentController(context)
    private var callback: DialogCallback? = null

    private fun setupContent() {
        setContentView(R.layout.ew_policy_content)
        findViewById<View>(R.id.ew_policy_close)?.setOnClickListener {
            // If no callback is set, the close button dismisses the dialog itself; otherwise the
            // callback's onConfirm decides.
            callback?.onConfirm() ?: dismiss()
        }
        // Loads the HTML as inline data with no base URL and no history URL. The page is built
        // from a single getHtml call made at setup time.
        findViewById<WebView>(R.id.ew_policy_content)
            .loadDataWithBaseURL(null, contentController.getHtml(), "text/html", "UTF-8", null)
    }

    class PolicyContentFragment(context: Context) : BaseDialogFragment(context, DialogConfigs.policyContent()) {

        override fun onDialogClosed(cancel: Boolean, dialog: Dialog) {
            if (!cancel) {
                EwEventSDK.getEventPlatform().logEvent(requireContext(), "popup_window",
                    mapOf("popup_id" to "PolicyContent"))
            }
            super.onDialogClosed(cancel, dialog)
        }

        override fun createDialog(bundle: Bundle): Dialog {
            val dialog = PolicyContentDialog(requireContext())
            if (bundle.containsKey("PolicyTextColor")) {
                dialog.contentController.setTextColor(bundle.getInt("PolicyTextColor", 0x3D3D3D))
            }
            if (bundle.containsKey("PolicyBgColor")) {
                dialog.contentController.setBackgroundColor(bundle.getInt("PolicyBgColor", Color.WHITE))
            }
            if (bundle.containsKey("PolicyAccount")) {
                val no = bundle.getInt("PolicyAccount", 0)
                // Matches the stored number against each PolicyAccount's no_. A number with no
                // match leaves the controller's account unchanged.
                val account = EwPolicySDK.PolicyAccount.values().find { it.no_ == no }
                if (account != null) {
                    dialog.contentController.setAccount(account)
                }
            }
            // The custom account is applied only when both the name key and the email key are
            // present. The CN flag is optional and counts as false when it is absent.
            if (bundle.containsKey("PolicyCustomAccount")
                && bundle.containsKey("PolicyEmail")
            ) {
                val company = bundle.getString("PolicyCustomAccount", "")
                val email = bundle.getString("PolicyEmail", "")
                val cn = bundle.getBoolean("PolicyIsCNAccount", false)
                dialog.contentController.setCustomAccount(company, email, cn)
            }
            if (bundle.containsKey("PolicyContentType")) {
                dialog.contentController.setContentType(bundle.getInt("PolicyContentType", 1))
            }
            // Must stay after every controller setter above, because it reads getHtml once to fill
            // the WebView; later settings would not reach the page.
            dialog.setupContent()
            return dialog
        }

        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): PolicyContentFragment {
            super.setOnDismissListener(onDismissListener)
            return this
        }
    }
}
