/*
 * A callback that shows the controller's web view and detaches the given image view from its
 * parent, swapping one for the other. The constructor stores both references; invoke calls
 * showWebView, which logs and swallows any Throwable.
 */
package com.renlarix.sdk.ad.rendering.splashad

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.exception.ExceptionHandlingStrategy

class SplashAdControllerRequestTransitionLambda2 : () -> Unit {
    private val imageView: ImageView?
    private val controller: SplashAdController

    override fun invoke() {
        showWebView()
    }

    // Shows the web view and removes the image view from its parent.
    fun showWebView() {
        val strategy = ExceptionHandlingStrategy.LogAndIgnore
        try {
            // Made visible before the removal, so the web view stays shown even if removing the
            // image view throws.
            controller.webView.visibility = View.VISIBLE
            // A null imageView or a parent that is not a ViewGroup makes this null, so nothing is
            // removed.
            val parent = imageView?.parent as? ViewGroup
            parent?.removeView(imageView)
        } catch (e: Throwable) {
            when (strategy) {
                ExceptionHandlingStrategy.LogAndIgnore -> StabilityHelper.logException("[Automatically caught]", e)
                ExceptionHandlingStrategy.Ignore -> Unit
            }
        }
    }

    constructor(imageView: ImageView?, controller: SplashAdController) {
        this.imageView = imageView
        this.controller = controller
    }
}
