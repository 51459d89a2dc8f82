/*
 * Boots the ad, analytics, purchase and policy stack as one singleton component, then runs the
 * app's launch steps. initSdk must run first, from the Application. It reads the store channel and
 * config flags and starts AppLovin. It then starts card and purchase setup either at once or, when
 * a consent flow is pending, from AppLovin's init callback. launchFlow later runs a chain of
 * LaunchAction handlers, of which only SHOW_POLICY does work, and on completion starts remote
 * config, Umeng and ad readiness. Deferred work lives in the object's fields: pendingInitCallback
 * and pendingAction each hold one task, and events sent before their end point is ready wait in
 * pendingEvents until flushPendingEvents replays them.
 */
package com.ixtafen.ads

import adcard.AdCard
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import cloud.ICCloudConfig
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import com.ixtafen.dialog.rate.RateDialog
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.Purchase
import com.ixtafen.sdkx.SdkXComponent
import com.fineboost.sdk.dataacqu.YFDataAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.safedk.android.utils.Logger
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.yifants.sdk.purchase.GIAPConfig
import com.yifants.sdk.purchase.PurchaseManager
import feedback.FeedbackHelper
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.text.split
import kotlin.Pair
import com.ixtafen.ads.PolicyListener

object IxtafenAdsComponent : SdkXComponent {
    /**
     * Set by initSdk; UMENG event sending reads it, so initSdk must run before any such event is
     * sent.
     */
    private lateinit var app: Application
    /**
     * Cleared by showPolicy when it has to show its own dialog; while false, doAction does not
     * post AdController.setReady(true).
     */
    private var useMainExecutor = true
    /**
     * Single slot run once by AppLovin's init callback and then cleared; a later assignment
     * replaces an earlier one that has not yet run.
     */
    private var pendingInitCallback: (() -> Unit)? = null
    @Volatile
    private var adCardReady = false
    @Volatile
    private var cmpEnabled = false
    @Volatile
    private var needsPolicyConsent = false
    @Volatile
    private var umengEnabled = false
    @Volatile
    private var umengIdSet = false
    @Volatile
    private var adjustEnabled = true
    @Volatile
    private var appReady = false
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Set only on showPolicy's non-CMP branch; while false, doAction starts tracking itself at the
     * end of the chain.
     */
    private var policyChecked = false
    /**
     * Kept unless the manifest's APP_STORE meta-data overrides it.
     */
    private var channel: String = "Google Play"
    private var pendingAction: (() -> Unit)? = null
    /**
     * Holds the first action of the launch list, which is what a successful launch reports, even
     * when later actions ran.
     */
    private var currentAction = LaunchAction.SHOW_POLICY
    @Volatile
    private var sdkInitialized = false
    /**
     * CopyOnWriteArrayList lets any thread add entries while flushPendingEvents filters and
     * replays a snapshot.
     */
    private val pendingEvents = CopyOnWriteArrayList<PendingEvent>()

    fun initSdk(app: Application) {
        this.app = app
        setupApplication(app)
        registerActivityLifecycle(app)
        // metaData is null when the manifest declares none, hence the null check before reading
        // APP_STORE.
        val appInfo = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        val bundle = appInfo.metaData
        if (bundle != null && bundle.containsKey("APP_STORE")) {
            channel = bundle["APP_STORE"].toString()
            saveChannel(channel)
        }

        // These flags are read before the AppLovin settings are built because cmpEnabled decides
        // whether the consent flow is configured.
        cmpEnabled = getConfig("sdkX_max_cmp").toBoolean()
        umengIdSet = isValid(getConfig("sdkX_umengId"))
        val settings = AppLovinSdkSettings(app)
        settings.setExceptionHandlerEnabled(false)
        if (!isDebug) {
            settings.setCreativeDebuggerEnabled(false)
        }
        getInitAdUnitIds(app)?.let {
            settings.setInitializationAdUnitIds(it)
        }
        // With CMP on, AppLovin runs the terms and privacy flow itself; a policy URL is always
        // set, while a terms URL is added only when valid.
        if (cmpEnabled) {
            settings.termsAndPrivacyPolicyFlowSettings.isEnabled = true
            settings.termsAndPrivacyPolicyFlowSettings.privacyPolicyUri = Uri.parse(getConfig("sdkX_policy_url"))
            getConfig("sdkX_terms_url").takeIf { isValid(it) }?.let {
                settings.termsAndPrivacyPolicyFlowSettings.termsOfServiceUri = Uri.parse(it)
            }
            // Debug builds force the GDPR geography so the consent flow appears regardless of
            // where the device is.
            if (isDebug) {
                settings.termsAndPrivacyPolicyFlowSettings.debugUserGeography = AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR
            }
        }

        // isAcceptPolicy2 is written by showPolicy's deferred callback once AppLovin has
        // initialized, so later launches no longer wait for consent.
        needsPolicyConsent = cmpEnabled && !app.spAd.getBoolean("isAcceptPolicy2", false)
        // Runs from exactly one of two places: AppLovin's callback when consent is pending, or the
        // end of initSdk otherwise.
        val nextAction: () -> Unit = {
            initIxtafenCard(app)
        }
        val sdk = AppLovinSdk.getInstance(settings, app)
        sdk.mediationProvider = "max"
        // sdkInitialized is set before pendingInitCallback runs, so code resumed by that callback,
        // such as the launch chain held by showPolicy, sees the SDK as ready.
        sdk.initializeSdk { configuration ->
            // With a pending consent flow the card init waits until AppLovin has finished
            if (needsPolicyConsent) {
                nextAction()
            }
            app.setEuUser(configuration.consentFlowUserGeography == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR)
            sdkInitialized = true
            pendingInitCallback?.invoke()
            pendingInitCallback = null
            // setPackage restricts the broadcast to receivers in this app's own package.
            app.sendBroadcast(Intent("APPLOVIN_INITIALIZED").apply {
                setPackage(app.packageName)
            })
            log("AppLovinSdk inited")
        }
        app.initFirebaseConfigData(false, true, !needsPolicyConsent)
        if (isTestDevice || isDebug) {
            GIAPConfig.setDebugAble(true)
        }
        app.init()
        // Without a pending consent flow, card and purchase setup start right away instead of
        // waiting for AppLovin.
        if (!needsPolicyConsent) {
            nextAction()
        }
    }

    /**
     * Card setup runs only with a valid sdkX_ixtafen_app_id, while purchase setup always runs;
     * both are handed to runTask rather than run inline.
     */
    private fun initIxtafenCard(context: Context) {
        getConfig("sdkX_ixtafen_app_id").takeIf { isValid(it) }?.let { appId ->
            runTask {
                // Debug flags are set before AdCard.init so that the init already uses them.
                if (isTestDevice || isDebug) {
                    ICCloudConfig.setDevMode(true)
                    AdCard.setDebug(true)
                }
                AdCard.init(context, appId, getChannel())
                adCardReady = true
                log("IxtafenAdCard inited")
            }
        }
        runTask {
            PurchaseManager.getInstance().init(context)
        }
    }

    override fun getChannel(): String {
        return channel
    }

    /**
     * A null list means SHOW_POLICY alone; every listed action must be a key of launchMap, because
     * the lookup below uses !!.
     */
    override fun launchFlow(
        activity: AppCompatActivity,
        actions: List<LaunchAction>?,
        callback: (LaunchAction, Boolean) -> Unit
    ) {
        activity.updateActivityInfo()
        val actionList = actions ?: listOf(LaunchAction.SHOW_POLICY)
        // Only SHOW_POLICY has real work; the other actions report success immediately.
        val launchMap = mapOf(
            LaunchAction.CHECK_PERMISSIONS to ::skipAction,
            LaunchAction.SHOW_POLICY to ::showPolicy,
            LaunchAction.LOGIN to ::skipAction,
            LaunchAction.CHECK_REAL_NAME to ::skipAction,
            LaunchAction.CHECK_GAME_TIME to ::skipAction,
        )
        actionList.firstOrNull()?.let {
            currentAction = it
        }
        // Runs here, not as a background task: initTracking at the chain's end needs Analytics.
        run {
            val id = ResourceHelper(activity).getString("google_app_id")
            if (isValid(id)) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            }
        }
        // Each handler is paired with its action so that a failing step can report which action
        // stopped the chain.
        val pairs = actionList.map { launchMap[it]!! to it }
        pairs.doAction(0, activity, callback)
    }

    /**
     * Runs handlers recursively: the handler at index gets a continuation, where true moves to
     * index + 1 and false reports that action with false and skips the completion block. For
     * example, [SHOW_POLICY, LOGIN] with the policy dialog exited reports (SHOW_POLICY, false).
     */
    private fun List<Pair<(AppCompatActivity, (Boolean) -> Unit) -> Unit, LaunchAction>>.doAction(
        index: Int,
        activity: AppCompatActivity,
        callback: (LaunchAction, Boolean) -> Unit
    ) {
        if (index < size) {
            this[index].first.invoke(activity) { result ->
                if (result) {
                    doAction(index + 1, activity, callback)
                } else {
                    callback.invoke(this[index].second, false)
                }
            }
            return
        }
        // When showPolicy's non-CMP branch ran, tracking was already started there; otherwise (CMP
        // on, or no SHOW_POLICY step) it starts here with both the remote config fetch and Umeng.
        if (policyChecked) {
            if (sdkInitialized) {
                AdController.setupAudioEffect(activity)
            }
        } else {
            initTracking(activity, true, true)
        }
        // While AppLovin is still initializing, audio setup is deferred to its callback, replacing
        // anything pendingInitCallback held.
        if (!sdkInitialized) {
            pendingInitCallback = {
                AdController.setupAudioEffect(activity)
            }
        } else if (useMainExecutor) {
            ContextCompat.getMainExecutor(activity)
                .execute {
                    AdController.setReady(true)
                }
        }
        AdController.setLaunching(false)
        // Launches that waited for consent flush the queued YF events here.
        if (needsPolicyConsent) {
            activity.checkTestDeviceByDd()
            flushPendingEvents(EventEndPoint.YF)
        }
        activity.initNativeAd()
        // Reports currentAction, the list's first action, rather than the last one run.
        callback.invoke(currentAction, true)
    }

    /**
     * With CMP on, AppLovin owns the consent UI; if the SDK is not ready and consent is not
     * stored, the chain pauses until AppLovin's callback stores acceptance and resumes it. With
     * CMP off, this method runs its own policy dialog.
     */
    private fun showPolicy(
        activity: AppCompatActivity,
        callback: Function1<Boolean, Unit>
    ) {
        if (cmpEnabled) {
            val accepted = activity.spAd.getBoolean("isAcceptPolicy2", false)
            if (!sdkInitialized && !accepted) {
                pendingInitCallback = {
                    activity.spAd.edit {
                        putBoolean("isAcceptPolicy2", true)
                    }
                    callback.invoke(true)
                }
                return
            }
            callback.invoke(true)
        } else {
            policyChecked = true
            // Acceptance counts if either EwPolicySDK or the isAcceptPolicy preference records it,
            // and it starts full tracking at once.
            if (EwPolicySDK.isPolicyAccepted(activity) || activity.spAd.getBoolean("isAcceptPolicy", false)) {
                initTracking(activity, true, true)
                callback.invoke(true)
            } else {
                // initTracking(activity, true) fetches remote config but holds back Umeng;
                // onAccept's initTracking(activity, false) starts Umeng without a second fetch.
                useMainExecutor = false
                initTracking(activity, true)
                EwPolicySDK.createDialog(activity).setStyle(2).setListener(object : PolicyListener {
                    override fun onAccept() {
                        activity.spAd.edit {
                            putBoolean("isAcceptPolicy", true)
                        }
                        initTracking(activity, false)
                        callback.invoke(true)
                    }

                    override fun onExit() {
                        // Exiting reports the refusal to Umeng and ends the launch chain with
                        // false.
                        UMConfigure.submitPolicyGrantResult(activity, false)
                        callback.invoke(false)
                    }
                }).showPolicyDialog(activity)
            }
        }
    }

    private fun skipAction(
        activity: AppCompatActivity,
        callback: Function1<Boolean, Unit>
    ) {
        callback.invoke(true)
    }

    /**
     * Only one callback is kept: a second call before remote config is ready replaces the first,
     * and initTracking runs the stored one once the fetch succeeds.
     */
    fun onRemoteConfigReady(callback: () -> Unit) {
        if (appReady) {
            callback.invoke()
        } else {
            pendingAction = callback
        }
    }

    override fun getOnlineParam(key: String): String {
        when (key) {
            "sdkXInternal_isReplaceNotFillVideoToInterstitial" -> {
                return AdController.isReplaceNotFillVideoToInterstitial().toString()
            }
            "sdkXInternal_isHighValueInterstitialReplaceVideo" -> {
                return AdController.isHighValueInterstitialReplaceVideo().toString()
            }
            else -> {
                // For example, "banner_sdkXInternal_initWithFeature" calls initWithFeature with
                // "banner" on the UI thread and returns "".
                if (key.contains("sdkXInternal_initWithFeature")) {
                    currentActivity.runOnUiThread {
                        AdController.initWithFeature(currentActivity, key.split("_").first())
                    }
                    return ""
                }
                return getRemoteString(key).also {
                    // An empty value for either eCPM layer key marks the layers as missing in
                    // AdController.
                    if ((key == "videoEcpmLayers" || key == "interstitialEcpmLayers") && it.isEmpty()) {
                        AdController.setEcpmLayersMissing(true)
                    }
                }
            }
        }
    }

    fun getRemoteString(key: String): String {
        // Returns "" while firebaseAnalytics is null, which is the case before launchFlow or when
        // google_app_id was not valid.
        return firebaseAnalytics?.run {
            FirebaseRemoteConfig.getInstance().getString(key) ?: ""
        } ?: ""
    }

    override fun showRateDialog(activity: Activity, needReportShow: Boolean) {
        // -1 keeps the builder's own delta, since only values of 0 or more are applied.
        showRateDialog(activity, needReportShow, -1)
    }

    /**
     * Needs an AppCompatActivity plus both app id and secret, otherwise it logs and returns. The
     * show is tracked before the dialog opens, and each rating click is tracked with its flags and
     * passed to rateReportCallback.
     */
    override fun showRateDialog(activity: Activity, needReportShow: Boolean, deltaDays: Int, rateReportCallback: Function1<Int, Unit>?) {
        val compatActivity = activity as? AppCompatActivity ?: kotlin.run {
            logWarn("activity is not AppCompatActivity")
            return
        }
        val appId = getConfig("sdkX_ixtafen_app_id")
        val appSecret = getConfig("sdkX_ixtafen_app_secret")
        if (isValid(appId) && isValid(appSecret)) {
            trackEvent(EventEndPoint.YF, "popup_window", mapOf("popup_id" to "rate"))
            compatActivity.runOnUiThread {
                val builder = RateDialog.Builder()
                if (deltaDays >= 0) {
                    builder.setDeltaDays(deltaDays)
                }
                builder.create(compatActivity, appId, appSecret, needReportShow).setOnRateListener(object : RateDialog.OnRateListener {
                    override fun onRate(flags: Int) {
                        trackEvent(EventEndPoint.YF, "button_click", mapOf("button_id" to "rate", "flags" to flags.toString()))
                        rateReportCallback?.invoke(flags)
                    }
                }).show()
            }
        } else {
            logWarn("miss ixtafen_app_id or ixtafen_app_secret")
        }
    }

    override fun showFeedback() {
        val activity = currentActivity as? AppCompatActivity ?: kotlin.run {
            logWarn("currentActivity is not AppCompatActivity")
            return
        }
        val appId = getConfig("sdkX_ixtafen_app_id")
        val appSecret = getConfig("sdkX_ixtafen_app_secret")
        if (isValid(appId) && isValid(appSecret)) {
            // The version name is read before switching threads and handed to the feedback screen
            // together with the app credentials.
            val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
            activity.runOnUiThread {
                FeedbackHelper.show(activity, versionName, appId, appSecret)
            }
        } else {
            logWarn("miss ixtafen_app_id or ixtafen_app_secret")
        }
    }

    override fun getUniqueId(): String {
        return getDeviceId()
    }

    override fun trackEvent(endPoint: EventEndPoint, event: String, params: Map<String, Any?>?) {
        when (endPoint) {
            EventEndPoint.YF -> {
                // YF data stays queued until isAdDataAgentInit; in the shown code it is replayed
                // only by doAction when consent was pending.
                if (isAdDataAgentInit) {
                    YFDataAgent.trackEvents(event, params)
                } else {
                    pendingEvents.add(PendingEvent(true, endPoint, event, params))
                }
            }
            EventEndPoint.ADJUST -> {
                if (adjustEnabled) {
                    val adjustEvent = AdjustEvent(event)
                    if (params != null) {
                        // The revenue must be a numeric string; for example "0.012" is recorded as
                        // 0.012 in USD.
                        if (params.containsKey("revenue")) {
                            adjustEvent.setRevenue((params["revenue"].toString()).toDouble(), "USD")
                        }
                        if (params.containsKey("partner")) {
                            // Expects "key@value", so "level@5" adds key "level" with value "5";
                            // parts after a second "@" are ignored, and at least one "@" is
                            // needed.
                            params["partner"].toString().split("@").also {
                                adjustEvent.addPartnerParameter(it[0], it[1])
                            }
                        }
                        if (params.containsKey("callback")) {
                            params["callback"].toString().split("@").also {
                                adjustEvent.addCallbackParameter(it[0], it[1])
                            }
                        }
                    }
                    Adjust.trackEvent(adjustEvent)
                } else {
                    pendingEvents.add(PendingEvent(true, endPoint, event, params))
                }
            }
            EventEndPoint.FIREBASE -> {
                // Params are spread into a Bundle, null params send an empty Bundle, and nothing
                // is sent while Analytics has not been created.
                firebaseAnalytics?.logEvent(event, params?.let {
                    bundleOf(*it.toList().toTypedArray())
                } ?: Bundle())
            }
            EventEndPoint.UMENG -> {
                if (umengIdSet) {
                    if (umengEnabled) {
                        // Events without params use onEvent, while events with params send the map
                        // through onEventObject.
                        if (params == null || params.isEmpty()) {
                            MobclickAgent.onEvent(app, event)
                        } else {
                            MobclickAgent.onEventObject(app, event, params)
                        }
                    } else {
                        pendingEvents.add(PendingEvent(true, endPoint, event, params))
                    }
                }
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * YF properties are queued with their value until the agent is ready; Firebase receives the
     * value as a string, and other end points are ignored.
     */
    override fun setUserProperty(endPoint: EventEndPoint, name: String, value: Any) {
        when (endPoint) {
            EventEndPoint.YF -> {
                if (isAdDataAgentInit) {
                    setYFUserProperty(name, value)
                } else {
                    pendingEvents.add(PendingEvent(false, endPoint, name, null, value))
                }
            }
            EventEndPoint.FIREBASE -> {
                firebaseAnalytics?.setUserProperty(name, value.toString())
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * With CMP on, the policy URL opens in an external viewer, and nothing happens when no app can
     * resolve it; otherwise the in-app page opens, with true selecting the policy.
     */
    override fun showPrivatePolicy(activity: Activity) {
        if (cmpEnabled) {
            Intent(Intent.ACTION_VIEW, Uri.parse(getConfig("sdkX_policy_url"))).let {
                if (it.resolveActivity(activity.packageManager) != null) it else null
            }?.let {
                startActivitySafely(activity, it)
            }
        } else {
            activity.showPolicyPage(true)
        }
    }

    /**
     * Falls back to the in-app page (false) also when CMP is on but no valid terms URL is
     * configured.
     */
    override fun showTerms(activity: Activity) {
        if (cmpEnabled && isValid(getConfig("sdkX_terms_url"))) {
            Intent(Intent.ACTION_VIEW, Uri.parse(getConfig("sdkX_terms_url"))).let {
                if (it.resolveActivity(activity.packageManager) != null) it else null
            }?.let {
                startActivitySafely(activity, it)
            }
        } else {
            activity.showPolicyPage(false)
        }
    }

    override fun verifyPurchase(purchase: com.ixtafen.sdkx.Purchase) {
        // Locale.ROOT keeps the lowercased type independent of the device locale.
        PurchaseManager.getInstance().verifyPurchase(
            purchase.type.toString().lowercase(Locale.ROOT),
            purchase.skuId,
            purchase.price,
            purchase.priceMicros,
            purchase.currencyCode,
            purchase.orderId,
            purchase.purchaseToken,
            purchase.purchaseTime,
            null,
            null
        )
    }

    override fun hasAdCard(): Boolean {
        // Checking adCardReady first keeps AdCard from being queried before its init has
        // completed.
        return adCardReady && AdCard.hasAd(currentActivity)
    }

    override fun showAdCard(params: Map<String, Any?>) {
        if (adCardReady) {
            currentActivity.runOnUiThread {
                // Params are put into AdCard on the UI thread just before show, so they apply to
                // this display.
                params.forEach { (key, value) ->
                    AdCard.putParam(key, value)
                }
                AdCard.show(currentActivity)
            }
        }
    }

    override fun checkNetworkAvailable(activity: Activity): Boolean {
        return activity.isNetworkAvailable
    }

    fun isAppReady(): Boolean {
        return appReady
    }

    fun setAppReady(ready: Boolean) {
        appReady = ready
    }

    /**
     * JvmStatic lets Java callers use this as a plain static method; a null intent is ignored.
     */
    @JvmStatic
    fun startActivitySafely(activity: Activity, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        intent ?: return
        activity.startActivity(intent)
    }

    /**
     * Fetches remote config when (needUpdate, umengLog) is (true, true) or (true, false), and
     * starts Umeng when it is (true, true) or (false, any). The fetch additionally needs Analytics
     * to exist.
     */
    private fun initTracking(
        activity: AppCompatActivity,
        needUpdate: Boolean,
        umengLog: Boolean = false
    ) {
        val shouldInit = umengLog || !needUpdate
        if (firebaseAnalytics != null && (umengLog || needUpdate)) {
            // A 3600-second minimum interval lets Firebase serve a fetch within an hour of the
            // last one from its cache.
            FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build()
            )
            // On success it marks the app ready and runs the stored onRemoteConfigReady callback
            // once.
            FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnSuccessListener {
                setAppReady(true)
                pendingAction?.invoke()
                pendingAction = null
            }
        }
        if (shouldInit) {
            activity.initUmeng()
            // The flush follows initUmeng so that replayed events reach an initialized Umeng.
            flushPendingEvents(EventEndPoint.UMENG)
            if (sdkInitialized) {
                AdController.setupAudioEffect(activity)
            }
        }
    }

    // Replays the events and user properties queued while the given end point was not ready
    private fun flushPendingEvents(eventEndPoint: EventEndPoint) {
        // The flag is set before the replay so that replayed UMENG or ADJUST events are sent
        // rather than queued again; YF has no such flag and still depends on isAdDataAgentInit.
        if (eventEndPoint == EventEndPoint.UMENG) {
            umengEnabled = true
        } else if (eventEndPoint == EventEndPoint.ADJUST) {
            adjustEnabled = true
        }
        if (pendingEvents.isNotEmpty()) {
            pendingEvents.filter {
                it.endPoint == eventEndPoint
            }.also { list ->
                list.map {
                    if (it.isEvent) {
                        trackEvent(eventEndPoint, it.key, it.params)
                    } else {
                        setUserProperty(eventEndPoint, it.key, it.value!!)
                    }
                }
                // Only the filtered snapshot is removed, so entries for other end points stay
                // queued.
                pendingEvents.removeAll(list.toSet())
            }
        }
    }
}
