/*
 * Adapts the GDT ad SDK to the AdComponent interface. It keeps the key info, builds one ad object
 * per format, and records the activity given at creation. Calling initialize runs the SDK init
 * once, through a lazy property that reads mAdKeyInfo.appId. So mAdKeyInfo must be set before the
 * first initialize call. The native ad lists take their ids through lambdas, so those ids are read
 * from mAdKeyInfo when used.
 */
package com.velvono.common.ad

import android.app.Activity
import android.app.Application
import com.qq.e.comm.managers.GDTAdSdk
import com.lanmetec.component.AdComponent
import com.lanmetec.component.AdContainer
import com.lanmetec.component.AdController
import com.lanmetec.component.AdKeyInfo
import com.lanmetec.component.NativeAdContainer
import com.lanmetec.component.Logger
import com.lanmetec.component.ServiceLocator
import com.lanmetec.component.repeatTimes
import ads2.ActivityHolder
import ads2.app

class GDTAdMgr : AdComponent {
    override var mActivityHolder = ActivityHolder()
    val gdtLogger: Logger by ServiceLocator.logger("ad_gdt_process|ad_holder|====================================")

    abstract class QQADListener<T> {
        var onLoad: (Boolean) -> Unit = {}
        var onShow: (Boolean) -> Unit = {}
        abstract var listener: T
    }

    override var mAdKeyInfo = AdKeyInfo()

    // Initializes the GDT SDK only on first access
    val initOnece: Unit by lazy {
        gdtLogger.log { "initialize $mAdKeyInfo" }
        GDTAdSdk.init(app.applicationContext, mAdKeyInfo.appId)
    }

    override fun initialize(application: Application): AdComponent {
        // Reading the lazy property starts SDK init on the first call only. Later calls return
        // this without reinitializing, so changing mAdKeyInfo afterwards does not change the app
        // id.
        initOnece
        return this@GDTAdMgr
    }

    /**
     * Reports success unconditionally, whether or not the SDK init has run.
     */
    override fun initializeSucceed(): Boolean {
        return true
    }

    override var banner: AdContainer<*> = BannerAD()

    override var interstitial: AdController<*> = InterstitialAD()
    override var reward: AdController<*> = RewardAD()
    override var native = ArrayList<NativeAdContainer<*>>().apply {
        1.repeatTimes {
            add(NativeAD())
        }
    }
    override var nativeBanner = ArrayList<NativeAdContainer<*>>().apply {
        1.repeatTimes {
            add(NativeAD().apply {
                // The id is a lambda, so mAdKeyInfo is read each time the id is requested. This
                // picks up key info assigned after construction.
                adID = { mAdKeyInfo.nativeBanner }
            })
        }
    }
    override var nativeSelfRendering = ArrayList<NativeAdContainer<*>>().apply {
        1.repeatTimes {
            add(NativeAD().apply {
                adID = { mAdKeyInfo.nativeBanner }
            })
        }
    }
    override var nativeSelfRenderingBig = ArrayList<NativeAdContainer<*>>().apply {
        1.repeatTimes {
            add(NativeAD().apply {
                adID = { mAdKeyInfo.nativeSelfRenderingBig }
            })
        }
    }
    override var splash: AdContainer<*> = QQSplashAD()


    /**
     * The preference is ignored, and nothing reaches the SDK.
     */
    override fun personalAds(allow: Boolean) {
    }

    override fun onActivityCreate(activity: Activity) {
        // Only creation records the activity; the other lifecycle callbacks do nothing.
        mActivityHolder.setActivity(activity)
    }

    override fun onActivityRestart(activity: Activity) {
    }

    override fun onActivityStart(activity: Activity) {
    }

    override fun onActivityResume(activity: Activity) {
    }

    override fun onActivityPause(activity: Activity) {
    }

    override fun onActivityStop(activity: Activity) {
    }

    override fun onActivityBackpress(activity: Activity) {
    }

    override fun onActivityDestroy(activity: Activity) {
    }
}
