/*
 * Runs each given block later on the Android main thread, in the order the blocks were posted.
 */
package com.ixtafen.notifier

import android.os.Handler
import android.os.Looper

/**
 * 通知主线程分发器
 */
object MainThreadDispatcher{
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(call: () -> Unit){
        mainHandler.post {
            call()
        }
    }
}
