// Stand-in for the ad SDK's shared types and its entry point getSdkX().
package com.ixtafen.sdkx

import com.ixtafen.ads.AdsComponent

enum class AdType { INTERSTITIAL }

enum class EventEndPoint { YF }

enum class LaunchAction { SHOW_POLICY }

/** The SDK; its online params are AdsComponent's. */
fun getSdkX(): AdsComponent = AdsComponent
