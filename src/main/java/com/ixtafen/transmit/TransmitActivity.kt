/*
 * Base activity that carries extras through a chain of screens. onCreate, onNewIntent and
 * onActivityResult pass incoming extras to handleExtras, which splits them into OR-combined codes,
 * keys marked for forwarding, and the extras themselves. When the activity closes, finish and
 * onBackPressed use writeExtras to return the forwarded extras as the result, with the accumulated
 * code as the result code. requestCodes lives in the companion object, so every instance shares
 * it.
 */
package com.ixtafen.transmit

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixtafen.glibrary.common.R

/**
 * TransMitActivity for pass intent extra through tow page
 */
open class TransmitActivity : AppCompatActivity() {

    private var resultTime = 0L


    private val sendState = CodeBundle()
    private val transmitState = CodeBundle()
    private var transmitCode = 0
    private var transmitKeys = HashSet<String>()

    private fun handleExtras(bundle: Bundle) {
        // Works on a copy, so removing control keys and unlisted keys leaves the caller's bundle
        // untouched.
        val tempExtras = Bundle(bundle)
        // 接收到来自上个界面的参数
        if (tempExtras.containsKey("sendCode")) {
            sendState.addCode(tempExtras.getInt("sendCode", 0))
            tempExtras.remove("sendCode")
        }
        if (tempExtras.containsKey("transmitCode")) {
            // OR keeps bits from earlier calls, so receiving 1 and then 4 gives 5.
            transmitCode = transmitCode or tempExtras.getInt("transmitCode", 0)
            sendState.addCode(transmitCode)
            tempExtras.remove("transmitCode")
        }
        if (tempExtras.containsKey("transmitKeys")) {
            tempExtras.getStringArray("transmitKeys")?.let {
                for (key in it) {
                    transmitKeys.add(key)
                }
            }
            tempExtras.remove("transmitKeys")
        }
        // sendState gets every remaining extra before filtering, while transmitState keeps only
        // the keys listed in transmitKeys.
        sendState.mergeBundle(tempExtras)
        // The keys are copied into a new set because the loop removes entries from the bundle.
        val bundleKeys = HashSet(tempExtras.keySet())
        bundleKeys.forEach {
            if (!transmitKeys.contains(it)) {
                tempExtras.remove(it)
            }
        }
        if (tempExtras.isEmpty.not()) {
            // 合并参数
            transmitState.mergeBundle(tempExtras)
        }
    }

    private fun writeExtras(intent: Intent) {
        // 返回时传到上个界面的数据
        if (transmitState.getCode() != 0) {
            // Existing intent extras are merged first, then all transmitState extras are written
            // back, with the code sent as sendCode.
            transmitState.mergeBundle(intent.extras)
            transmitState.applyTo(intent)
            intent.putExtra("sendCode", transmitState.getCode())
        }
        if (transmitCode != 0) {
            intent.putExtra("transmitCode", transmitCode)
        }
        if (transmitKeys.isNotEmpty()) {
            intent.putExtra("transmitKeys", transmitKeys.toTypedArray())
        }
    }


    override fun finish() {
        if (transmitState.getCode() != 0) {
            val data = Intent()
            writeExtras(data)
            // The result code is the transmit code itself; for example, it is 2 after one merge.
            // This is why onActivityResult reads extras only from codes other than RESULT_OK and
            // RESULT_CANCELED.
            setResult(transmitState.getCode(), data)
        }
        super.finish()
        overridePendingTransition(
            0,
            R.anim.activity_exit_of_out
        )
    }

    // Called after extras from a returning or new intent have been handled
    protected open fun onTransmitDone() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultTime = 0L
        // Only codes in requestCodes, or 10086, are handled here; any other code goes to the
        // normal handler.
        if (!requestCodes.contains(requestCode) && requestCode != 10086) {

            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        sendState.reset()
        requestCodes.remove(requestCode)

        val extras = if (resultCode != RESULT_OK && resultCode != RESULT_CANCELED) data?.extras else null
        if (extras != null) {
            handleExtras(extras)
        }
        onTransmitDone()
    }

    override fun onBackPressed() {
        if (transmitState.getCode() != 0) {
            val data = Intent()
            writeExtras(data)
            setResult(transmitState.getCode(), data)
        }
        super.onBackPressed()
        overridePendingTransition(
            0, R.anim.activity_exit_of_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val extras = intent?.extras
        if (extras != null) {
            // Extras are handled before super.onCreate runs.
            handleExtras(extras)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        resultTime = 0L

        val extras = intent?.extras
        if (extras != null) {
            // sendState is cleared so it reflects only the new intent, while transmitState keeps
            // accumulating.
            sendState.reset()
            handleExtras(extras)
        }
        onTransmitDone()
    }

    /**
     * Pairs an OR-accumulated int code with a bundle of extras.
     */
    class CodeBundle {

        private var code = 0
        private val bundle = Bundle()

        private fun resetCode() {
            code = 0
        }

        fun getCode() = code

        fun addCode(code: Int) {
            this.code = this.code or code
        }

        fun reset() {
            resetCode()
            bundle.clear()
        }

        fun mergeBundle(bundle: Bundle?) {
            if (bundle == null || bundle.isEmpty) {
                return
            }

            this.bundle.putAll(bundle)
            // Bit 2 marks that extras were merged, which makes the code nonzero so finish and
            // onBackPressed report a result.
            addCode(2)
        }

        fun applyTo(intent: Intent) {
            intent.putExtras(bundle)
        }
    }

    companion object {
        private val requestCodes = ArrayList<Int>()
    }
}
