/*
 * Declares the ad component contract: shared activity holder and key info, banner and splash
 * containers, interstitial and reward controllers, and mutable lists of native containers.
 * initialize takes the Application, initializeSucceed reports the outcome, and each hook forwards
 * one Activity lifecycle event.
 */
package com.lanmetec.component

import ads2.ActivityHolder
import android.app.Activity
import android.app.Application

interface AdComponent {
    val mActivityHolder: ActivityHolder
    val mAdKeyInfo: AdKeyInfo

    val banner: AdContainer<*>

    val interstitial: AdController<*>

    val reward: AdController<*>

    val splash: AdContainer<*>

    val nativeBanner: ArrayList<NativeAdContainer<*>>

    val native: ArrayList<NativeAdContainer<*>>

    val nativeSelfRendering: ArrayList<NativeAdContainer<*>>

    val nativeSelfRenderingBig: ArrayList<NativeAdContainer<*>>

    fun initializeSucceed(): Boolean

    /**
     * Returns an AdComponent, so a caller can chain further calls after initialization.
     */
    fun initialize(application: Application): AdComponent

    fun onActivityCreate(activity: Activity)
    fun onActivityStart(activity: Activity)
    fun onActivityPause(activity: Activity)
    fun onActivityStop(activity: Activity)
    fun onActivityResume(activity: Activity)
    fun onActivityDestroy(activity: Activity)
    fun onActivityBackpress(activity: Activity)
    fun onActivityRestart(activity: Activity)
    fun personalAds(enabled: Boolean)
}
