/*
 * Shows a school age notice whose HTML message comes from a string resource formatted with an
 * opening sentence and an age, with tappable links. SchoolAgeFragment copies the Age,
 * OpeningSentence and IAP values from the bundle into the dialog, writing the dialog's default
 * back into the bundle for any missing key. It then calls setupContent, which reads those fields.
 * The back key and outside touches are ignored, and both buttons either call the callback or
 * dismiss the dialog.
 */
package com.ixtafen.policy.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.ixtafen.event.EwEventSDK
import com.ixtafen.policy.R
import com.ixtafen.policy.dialog.fragment.BaseDialogFragment
import com.ixtafen.policy.dialog.fragment.DialogCallback
import com.ixtafen.policy.dialog.fragment.DialogConfigs

class SchoolAgeDialog private constructor(context: Context) : Dialog(context, R.style.PolicyDialog), View.OnClickListener {

    /**
     * Default used when the bundle has no Age key; in that case the value is also written into the
     * bundle.
     */
    private var age: Int = 8

    private var openingSentence = "本游戏是一款休闲类游戏"

    /**
     * Chooses the string resource for the message: the _iap variant when true, the plain one when
     * false.
     */
    private var iapEnabled = false

    private var callback: DialogCallback? = null

    private fun setupContent() {
        setContentView(R.layout.ew_policy_dialog_school_age)
        findViewById<View>(R.id.ew_policy_i_know)?.setOnClickListener(this)
        findViewById<View>(R.id.ew_policy_close)?.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        setOnKeyListener { dialog, keyCode, event -> consumeKey(dialog, keyCode, event) }
        findViewById<TextView>(R.id.ew_policy_school_age_msg).apply {
            // Lets link spans produced from the HTML respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            // With the defaults (iapEnabled false, age 8), this formats ew_policy_school_age_msg
            // with openingSentence as the first argument and 8 as the second.
            val html = this@SchoolAgeDialog.context.resources.getString(
                if (iapEnabled)
                    R.string.ew_policy_school_age_msg_iap
                else
                    R.string.ew_policy_school_age_msg, openingSentence, age)
            text = toSpannedText(html) as SpannableStringBuilder
        }
    }

    // Swallows every key event, so the back key cannot close the dialog
    private fun consumeKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }

    private fun toSpannedText(html: String): CharSequence {
        // Uses FROM_HTML_MODE_LEGACY on API 24 and later. Older versions fall back to the
        // deprecated one-argument overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
    }

    override fun onClick(view: View?) {
        callback?.onConfirm() ?: dismiss()
    }

    class SchoolAgeFragment(context: Context) : BaseDialogFragment(context, DialogConfigs.schoolAge()) {

        override fun onDialogClosed(cancel: Boolean, dialog: Dialog) {
            if (!cancel) {
                EwEventSDK.getEventPlatform().logEvent(requireContext(), "popup_window",
                    mapOf("popup_id" to "schoolAge"))
            }
            super.onDialogClosed(cancel, dialog)
        }

        override fun createDialog(bundle: Bundle): Dialog {
            val dialog = SchoolAgeDialog(requireContext())
            // Filling in missing keys with the defaults leaves the bundle holding every value the
            // dialog was built with.
            if (bundle.containsKey("Age")) {
                dialog.age = bundle.getInt("Age", 8)
            } else {
                bundle.putInt("Age", dialog.age)
            }
            if (bundle.containsKey("OpeningSentence")) {
                dialog.openingSentence =
                    bundle.getString("OpeningSentence", "本游戏是一款休闲类游戏")
            } else {
                bundle.putString("OpeningSentence", dialog.openingSentence)
            }
            if (bundle.containsKey("IAP")) {
                dialog.iapEnabled = bundle.getBoolean("IAP", false)
            } else {
                bundle.putBoolean("IAP", dialog.iapEnabled)
            }
            // Called last, because it reads age, openingSentence and iapEnabled when it formats
            // the message.
            dialog.setupContent()
            return dialog
        }

        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): SchoolAgeFragment {
            super.setOnDismissListener(onDismissListener)
            return this
        }
    }
}
