/*
 * A no-op callback whose invoke delegates to an empty function.
 */
package com.renlarix.sdk.ad.rendering.splashad

internal object SplashAdControllerRequestTransitionEmpty : () -> Unit {
    override fun invoke() {
        function()
    }

    // Does nothing.
    fun function() {
    }
}
