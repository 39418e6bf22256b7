/*
 * Provides an AdComponent whose slots do no real ad work: initialize returns the same instance,
 * initializeSucceed reports true, and the lifecycle and personalization callbacks are empty. Most
 * slots are StubAdSlot instances that claim readiness and success; the self-rendering lists hold
 * StringAd instead. Each slot property gets its own instance, so their queues are not shared.
 */
package com.lanmetec.component

import android.app.Activity
import android.app.Application
import ads2.ActivityHolder

internal class AdSdkImpl : AdComponent {
    override val mAdKeyInfo: AdKeyInfo = AdKeyInfo()
    private var initialized = false
    val isInitialized: Boolean get() = initialized

    override val mActivityHolder: ActivityHolder = ActivityHolder()

    override val splash: AdContainer<*> = StubAdSlot()

    override val nativeSelfRendering = arrayListOf<NativeAdContainer<*>>(StringAd())

    override val nativeSelfRenderingBig = arrayListOf<NativeAdContainer<*>>(StringAd())

    override val banner: AdContainer<*> = StubAdSlot()

    override val interstitial: AdController<*> = StubAdSlot()

    override val reward: AdController<*> = StubAdSlot()

    /**
     * Holds a single element, so code that iterates the native slots sees exactly one stub.
     */
    override val native = arrayListOf<NativeAdContainer<*>>(StubAdSlot())

    override val nativeBanner = arrayListOf<NativeAdContainer<*>>(StubAdSlot())

    override fun onActivityCreate(activity: Activity) {}
    override fun onActivityStart(activity: Activity) {}
    override fun onActivityRestart(activity: Activity) {}
    override fun onActivityResume(activity: Activity) {}
    override fun onActivityPause(activity: Activity) {}
    override fun onActivityStop(activity: Activity) {}
    override fun onActivityDestroy(activity: Activity) {}
    override fun onActivityBackpress(activity: Activity) {}
    override fun personalAds(personalized: Boolean) {}

    override fun initialize(application: Application): AdComponent {
        return this
    }

    override fun initializeSucceed() = true

    /**
     * Loads by passing null to the callback at once and shows by reporting true without displaying
     * anything. It ignores destroy requests and reports ready for any id, including null.
     */
    class StubAdSlot : NativeAdContainer<String>() {

        override fun isReady(mAdId: String?) = true

        override fun getAdDestoryer(): (String) -> Unit = { _ -> }

        override fun getAdShower(): (Activity, String, (Boolean) -> Unit) -> Unit =
            { _, _, onshower -> onshower(true) }

        override fun getAdLoader(): (
            (Activity, (String?) -> Unit) -> Unit
            ) {
            return { _, onloader -> onloader.invoke(null) }
        }
    }
}
