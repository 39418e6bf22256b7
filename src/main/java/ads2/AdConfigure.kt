/*
 * Decides whether ads may show, reads tuning values from a JSON parameter string that has built-in
 * defaults, and runs splash, interstitial, reward and native ads through adManager. Persistent
 * flags live in store. A shared freeze under SplashAndCpFreezyKey spaces full-screen ads:
 * runSplashFreezeCheck consults it, onSplashFinished clears and re-runs it after a show, and
 * clearSplashFreeze drops it after a failed splash. Enablement passes through adForbidReason, the
 * stored ad_enable flag and a background fetch in updateAdConfigure, while isAdAllowedRegion
 * separately gates interstitial fallbacks. Native ads rotate through four AdRotator instances, one
 * per adManager native list.
 */
package ads2

import android.content.Context
import android.view.ViewGroup
import com.lanmetec.component.AdComponent
import com.lanmetec.component.AdSdkImpl
import com.lanmetec.component.Tracker
import com.lanmetec.component.NativeAdContainer
import com.lanmetec.component.ServiceLocator
import com.lanmetec.component.Logger
import com.lanmetec.component.getStringOrDefault
import com.lanmetec.component.parseNestedObject
import com.lanmetec.component.repeatTimes
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AdConfigure {
    /**
     * Keys into the ad parameter JSON; buildDefaultAdParam puts a default under each of these
     * five.
     */
    private const val preloadOnBootKey = "param_preload_on_boot"
    private const val destroyOnDisposeKey = "destory_ad_onDispose"
    private const val splashTimeOutKey = "splash_time_out"
    private const val rewardCoolDownKey = "reward_cool_down"
    private const val fullAdShowGapKey = "full_ad_show_gap"

    val adManager: AdComponent by ServiceLocator.adComponent()
    /**
     * A non-null value makes isAdEnabled return false before any stored flag is read; only
     * enableAdWhenWeekend writes it.
     */
    private var adForbidReason: String? = null

    val configStore: Tracker by ServiceLocator.tracker()
    val logger: Logger by ServiceLocator.logger("app_ad")

    /**
     * Created once, so the DAY_OF_WEEK read in enableAdWhenWeekend reflects the time of first
     * access, not the current call.
     */
    val calendar: Calendar by lazy { Calendar.getInstance() }

    private val screenWidth: Float by lazy { getScreenWidthDp(app.applicationContext) }

    /**
     * Screen width in dp minus 24, e.g. 360.5 dp gives 336.5.
     */
    val bannerWidth: Float by lazy { getScreenWidthDp(app.applicationContext) - 24 }

    /**
     * interstitialCounter accumulates incrementFlag from tryShowInterstitial; interstitials are
     * attempted only once it reaches interstitialThreshold.
     */
    private var interstitialThreshold = 10
    private var interstitialCounter = 0

    private var forceEnableAd = false

    fun enableSplashPolicy(enable: Boolean = getBooleanConfig(preloadOnBootKey)) {
    }

    private fun logAdEnable(s: String) {
        logger.log { "adEnable $s" }
    }

    fun getIntConfig(key: String): Int {
        // Missing or non-numeric values give 0, so an absent key reading "" becomes 0 and
        // getBooleanConfig reports false.
        return getStringConfig(key).toIntOrNull() ?: 0
    }

    fun getLongConfig(key: String): Long {
        return getStringConfig(key).toLongOrNull() ?: 0
    }

    fun isPersonalEnable(): Boolean {
        return store.getBoolean("personal_enable", true)
    }

    fun setPersonalEnable(enable: Boolean) {
        if (isPersonalEnable() != enable) {
            store.putBoolean("personal_enable", enable)
            adManager.personalAds(enable)
        }
    }


    /**
     * 判断是否屏蔽全屏广告
     */
    fun runSplashFreezeCheck(onResult: (Boolean, Int) -> Unit) {
        // When ads are disabled the gap is a fixed 20 minutes, otherwise full_ad_show_gap (default
        // 1); freezeTime is minutes times 60, so 1 gives 60 and 20 gives 1200.
        val freezeMin = if (isAdDisabled()) 20 else getIntConfig(fullAdShowGapKey)
        val freezeTime = freezeMin * 60L
        logger.log { "runFullAdFreezy gap = $freezeMin" }

        // bootCount stays 0 unless runThenFreezeCount invokes the lambda, which records the count
        // passed to it; the result counts as true only when runThenFreezeCount yields exactly
        // true.
        var bootCount = 0
        onResult(
            runThenFreezeCount("SplashAndCpFreezyKey", freezeTime) {
                bootCount = it
                true
            } == true, bootCount
        )
    }

    fun tryShowInterstitial(place: String, incrementFlag: Int, onShow: (Boolean) -> Unit) {
        if (isAdDisabled()) {
            onShow(false)
            return
        }
        // Nothing here resets the counter, so with incrementFlag 1 the first nine calls fail and
        // preload, and every call from the tenth on goes to the freeze check.
        interstitialCounter += incrementFlag
        if (interstitialCounter < interstitialThreshold) {
            onShow(false)
            adManager.interstitial.log("show fail : ENEAGE:$interstitialCounter < $interstitialThreshold")
            adManager.interstitial.preload(place)
            return
        }
        runSplashFreezeCheck { show, _ ->
            if (show) {
                // The showCacheOnly result goes both to the caller and to onSplashFinished, which
                // re-runs the freeze check only after a successful show.
                adManager.interstitial.showCacheOnly(place) {
                    onShow(it)
                    onSplashFinished(it)
                }
            } else {
                onShow(false)
            }
        }
    }

    fun showReward(place: String, onShow: (Boolean) -> Unit) {
        adManager.reward.showAD(place) {
            logger.log { "RewardAD showReward CALLBACK $it" }
            onShow(it)
            // Passes true whatever the reward result, so the freeze is cleared and re-run after
            // every reward callback.
            onSplashFinished(true)
        }
    }

    fun showSplash(
        place: String,
        viewGroup: ViewGroup,
        onloaded: (Boolean) -> Unit,
        onCompelete: (Boolean) -> Unit
    ) {
        runSplashFreezeCheck { loadEnable, bootCount: Int ->
            if (!loadEnable) {
                logger.log { "showSplash fail freezing" }
                onCompelete(false)
                return@runSplashFreezeCheck
            }
            GlobalScope.launch {
                val t = getLongConfig(splashTimeOutKey)
                // The condition lambda gets the elapsed value as it and calls loadSplash each time
                // it runs; it reports ready only when ads are enabled and the SDK has initialized.
                runWhile(t, 200, {
                    logSplashStep(t, it, "configure load start")
                    loadSplash(bootCount, place, viewGroup)
                    if (isAdEnabled()) {
                        if (adManager.initializeSucceed()) {
                            logSplashLoadState(t, it)
                            // && binds tighter than ||, so this is ready if the splash is loaded,
                            // or if the interstitial is loaded and the region allows it.
                            adManager.splash.isLoaded() || adManager.interstitial.isLoaded() && isAdAllowedRegion()
                        } else {
                            logSplashStep(t, it, "configure not ready")
                            false
                        }
                    } else {
                        logSplashStep(t, it, "configure not ready")
                        false
                    }
                }, { success, cost ->
                    enableSplashPolicy()
                    onloaded(success)
                    logSplashElapsed(t, cost)
                    // Fallback order: the splash into viewGroup, then the interstitial if the
                    // region allows, otherwise clear the shared freeze and report failure.
                    if (adManager.splash.isLoaded()) {
                        adManager.splash.into { viewGroup }.showAD(place) {
                            onCompelete(it)
                            onSplashFinished(true)
                        }
                        logger.log { "showSplash splash mode bootCount=$bootCount" }
                    } else if (isAdAllowedRegion() && adManager.interstitial.isLoaded()) {
                        adManager.interstitial.showAD(place) {
                            onCompelete(it)
                            onSplashFinished(true)
                        }
                        logger.log { "showSplash cp mode bootCount=$bootCount" }
                    } else {
                        clearSplashFreeze()
                        onCompelete(false)
                        logger.log { "showSplash splash fail, out time bootCount=$bootCount" }
                    }
                })
            }
        }
    }

    private fun loadSplashWithFreeze(
        bootCount: Int,
        place: String,
        viewGroup: ViewGroup
    ) {
        // Loading goes through runThenFreezeCount with its own key and 1, separate from the splash
        // freeze; the interstitial is loaded alongside only when bootCount > 0 and the region is
        // allowed.
        runThenFreezeCount("show splash loadAD freeze key", 1) {
            if (bootCount > 0) {
                if (isAdAllowedRegion()) {
                    adManager.interstitial.load(place) {}
                }
            }
            adManager.splash.into { viewGroup }.load(place) {}
        }
    }

    private fun loadSplash(
        bootCount: Int,
        place: String,
        viewGroup: ViewGroup
    ) {
        loadSplashWithFreeze(bootCount, place, viewGroup)
    }

    private fun logSplashElapsed(t: Long, cost: Long) {
        logSplashLoadState(t, cost)
    }

    private fun logSplashStep(t: Long, cost: Long, detail: String) {
        logSplashDetail(t, cost, detail)
    }

    private fun logSplashLoadState(t: Long, cost: Long) {
        logSplashDetail(
            t,
            cost,
            "SpLoaded=${adManager.splash.isLoaded()}" +
                    " CpLoaded=${adManager.interstitial.isLoaded()}"
        )
    }

    private fun logSplashDetail(t: Long, cost: Long, detail: String) {
        // t is shown as whole seconds and cost as fractional seconds: t 5000 with cost 1234 prints
        // totalSecond=5 cost=1.234s.
        logger.log { "showSplash totalSecond=${t / 1000} cost=${cost * 1f / 1000}s $detail" }
    }

    fun updateAdConfigure() {
        GlobalScope.launch {
            // Runs on the IO dispatcher; any exception, including a network failure, is only
            // logged and leaves ad_enable unchanged.
            withContext(Dispatchers.IO) {
                try {
                    val url = URL("https://config.example/boot/${app.packageName}")
                    val connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    val rd = BufferedReader(InputStreamReader(connection.inputStream))

                    val text = rd.readText()

                    rd.close()
                    connection.disconnect()

                    // ad_enable is switched on only when the fetched text lacks the current full
                    // version; this method never switches it off.
                    if (!text.contains(AppInfo.fullVersion)) {
                        store.putBoolean("ad_enable", true)
                    }
                    logger.log { "updateADConfigure “$text” ad = ${store.getBoolean("ad_enable")} | current=${AppInfo.fullVersion}" }
                } catch (e: Exception) {
                    logger.error { "updateADConfigure “$e” ad = ${store.getBoolean("ad_enable")} | current=${AppInfo.fullVersion}" }
                }
            }
        }
    }

    fun isAdEnabled(): Boolean {
        // Order of checks: the forced path returns runOnce alone, a forbid reason returns false,
        // otherwise the stored flag is used, replaced by isInitialized when adManager is an
        // AdSdkImpl.
        if (forceEnableAd) {
            val adEnable = runOnce(
                "ad_enable_duration",
                1 * 60L * 60
            )
            logAdEnable("adEnable forceEnableAdAfterHour adEnable = $adEnable")
            return adEnable
        }
        if (adForbidReason != null) {
            logAdEnable("adEnable false mAdForbidReason=$adForbidReason")
            return false
        }
        var enabled = store.getBoolean("ad_enable", false)
        if (adManager is AdSdkImpl) {
            enabled = (adManager as AdSdkImpl).isInitialized
            logAdEnable("mAd is DefAdMgr, $enabled")
        } else if (enabled) {
            logAdEnable("has enabled, true")
        }

        if (!enabled) {
            // Last resort: runOnce with key ad_enable_duration and 3600 (1 × 60 × 60).
            enabled = runOnce(
                "ad_enable_duration",
                1 * 60L * 60
            )
        }

        // A true result is persisted for later reads; false instead sends a fresh
        // updateAdConfigure fetch through runThenFreezeCount with 10.
        if (enabled) {
            store.putBoolean("ad_enable", true)
        } else {
            runThenFreezeCount("updateADConfigure", 10) {
                updateAdConfigure()
            }
            logAdEnable("enable = false , update adConfigure $adForbidReason")
        }
        return enabled
    }

    fun enableAd() {
        store.putBoolean("ad_enable", true)
    }

    fun clearSplashFreeze() {
        clearFreeze("SplashAndCpFreezyKey")
    }

    fun buildDefaultAdParam(): String {
        // Defaults are gap 1, reward cooldown 2, splash timeout 5000, preload 1 and destroy 0,
        // serialized as the fallback passed to configStore.getConfig.
        val default = JSONObject()
            .apply {
                put(fullAdShowGapKey, 1)
                put(rewardCoolDownKey, 2)
                put(splashTimeOutKey, 5000)
                put(preloadOnBootKey, 1)
                put(destroyOnDisposeKey, 0)
            }
        val param = configStore.getConfig("app_ad_param", default.toString())
        logger.log { "app_ad_param = $param" }
        logger.log { "app_ad_param_def = $default" }

        return param
    }

    fun getStringConfig(key: String, def: String = ""): String {
        // def is returned only when building or parsing throws; a parsed object without the key
        // yields "" rather than def.
        var value = def
        kotlin.runCatching {
            val defParam = buildDefaultAdParam()
            val json = defParam.parseNestedObject()
            value = json.getStringOrDefault(key, "")
        }
        return value
    }

    fun getBooleanConfig(key: String) = getIntConfig(key) == 1

    public fun enableAdWhenWeekend() {
        // Ads that are already enabled clear any reason and skip the weekday logic.
        if (isAdEnabled()) {
            adForbidReason = null
            return
        }

        if (AppInfo.isChannel(ChannelType.OPPO) || AppInfo.isChannel(ChannelType.VIVO)) {
            // DAY_OF_WEEK 1 and 7 are Sunday and Saturday, which clear the reason and persist
            // ad_enable.
            val day = calendar.get(Calendar.DAY_OF_WEEK)
            logger.log { "enableADWhenWeekend day=$day" }
            if (day == 1 || day == 7) {
                adForbidReason = null
                enableAd()
            } else {
                adForbidReason = "work.day"
                if (isFrozen())
                    adForbidReason = null
            }
            // The reason is cleared for every channel except the first one checked, so only that
            // channel keeps work.day on weekdays.
            if (!AppInfo.isChannel(ChannelType.OPPO)) {
                adForbidReason = null
            }
            logger.log { "enableADWhenWeekend mAdForbidReason=$adForbidReason" }
        }
    }

    /**
     * Round-robin picker over a provider-supplied native ad list that keeps its position between
     * calls.
     */
    class AdRotator(private val nativeType: String) {
        /**
         * The default yields an empty list; the four rotators below replace it with lambdas that
         * read adManager's native lists on each call.
         */
        var provider: () -> ArrayList<NativeAdContainer<*>> = { ArrayList() }
        private var showIndex = 0

        fun nextNative(
            place: String,
            onloaded: (Boolean) -> Unit = {}
        ): NativeAdContainer<*> {
            val natives = provider()
            // pick the next loaded ad after the last shown one, wrapping around
            run outer@{
                (showIndex until natives.size * 2).forEach {
                    // Scans from the stored index through size*2, so every slot is checked once
                    // with wrap-around. With 3 ads and showIndex 1, it runs 1..5, giving slots 1,
                    // 2, 0, 1, 2. If none is loaded, showIndex stays as it was and that ad is
                    // returned anyway.
                    val i = it % natives.size
                    if (natives[i].isLoaded()) {
                        showIndex = i
                        return@outer
                    }
                }
            }
            // An empty list throws at this index; otherwise the chosen ad is returned even if
            // unloaded, and showIndex advances so the next scan starts after it.
            val h = natives[showIndex]
            var str = "$showIndex : "
            showIndex = (showIndex + 1) % natives.size
            // The log suffix lists the load state of each slot, e.g. "1 : [false][true][false]".
            natives.size.repeatTimes {
                str += "[${natives[it].isLoaded()}]"
            }
            h.log("get native ad.${nativeType}_${place} $str  ")
            return h
        }
    }

    fun getSplashFreezeTime(): Long {
        return getFreezeDuration("SplashAndCpFreezyKey")
    }

    fun getSplashTimeOutKey(): String {
        return AdConfigure.splashTimeOutKey
    }

    fun getScreenWidthDp(context: Context): Float {
        val density = context.resources.displayMetrics.density
        // A density at or below zero falls back to 1, and 0.5 is added, so 1080 px at density 3
        // gives 360.5.
        return (context.resources.displayMetrics.widthPixels / if (density <= 0) 1f else density) + 0.5f
    }

    /**
     * Nothing in this app freezes the weekday rule, so an OPPO weekday keeps its reason.
     */
    private fun isFrozen() = false

    /**
     * "more" when the region allows every ad kind; shown in the user protocol's version line.
     */
    fun isMoreMode() = isAdAllowedRegion()

    /**
     * Why ads are off, if they are; shown in the user protocol's version line.
     */
    fun getExtra() = adForbidReason

    fun getAdForbidReason(): String? {
        return adForbidReason
    }

    private var commonMode: AdRotator = AdRotator("common mode")
        .apply { provider = { adManager.native } }
    private var bannerMode: AdRotator = AdRotator("banner mode")
        .apply { provider = { adManager.nativeBanner } }
    private var selfMode: AdRotator = AdRotator("self mode")
        .apply { provider = { adManager.nativeSelfRendering } }
    private var selfBigMode: AdRotator = AdRotator("self big mode")
        .apply { provider = { adManager.nativeSelfRenderingBig } }

    fun getBannerMode(): AdRotator {
        return bannerMode
    }

    fun getSelfBigMode(): AdRotator {
        return selfBigMode
    }

    fun getCommonMode(): AdRotator {
        return commonMode
    }

    fun getSelfMode(): AdRotator {
        return selfMode
    }

    val dateString: String by lazy {
        // Formatted once on first access, so it keeps that day's date for the life of the process.
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis())
    }

    fun isAdDisabled(): Boolean {
        // Only the region check negated; it does not consult isAdEnabled.
        return !isAdAllowedRegion()
    }

    fun isAdAllowedRegion(): Boolean {
        // Infix or does not short-circuit, so enabledAfterHours(6) is evaluated even when the
        // channel check alone already allows ads.
        val allowed = !AppInfo.isChannel(ChannelType.HUAWEI) or enabledAfterHours(6)
        return allowed
    }

    fun onSplashFinished(showSucceed: Boolean) {
        // Clearing first lets the follow-up check run runThenFreezeCount afresh; after a failed
        // show the freeze stays cleared.
        clearSplashFreeze()
        if (showSucceed) {
            runSplashFreezeCheck { _, _ -> }
        }
    }
}
