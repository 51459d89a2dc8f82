// Stand-in for the ad SDK's presenter: shows no ads, only keeps whether a banner is asked for.
package com.ixtafen.ads

import com.ixtafen.sdkx.AdType

object AdPresenter {
    var bannerShown = false
        private set

    fun showAd(type: AdType, tag: String?) {}

    fun showBanner(gravity: Int) {
        bannerShown = true
    }

    fun hideBanner() {
        bannerShown = false
    }
}
