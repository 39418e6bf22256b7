/*
 * Provides a banner ad container as three functions over UnifiedBannerView: a loader, a shower and
 * a destroyer. The loader builds a view for the activity from the key in adComponent().mAdKeyInfo
 * and the shared listener, then hands it to its callback at once. The shower adds the view to the
 * container's view group and clears the group's background. It then starts loadAD on the UI thread
 * and reports true. The listener only logs ad events, sending onNoAD to loge.
 */
package com.velvono.common.ad

import android.app.Activity
import android.graphics.Color
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.lanmetec.component.AdContainer
import com.lanmetec.component.adComponent

class BannerAD : AdContainer<UnifiedBannerView>() {

    /**
     * Every view built by the loader is given this one listener object.
     */
    var mADListener: GDTAdMgr.QQADListener<UnifiedBannerADListener> = object : GDTAdMgr.QQADListener<UnifiedBannerADListener>() {

        override var listener: UnifiedBannerADListener = object : UnifiedBannerADListener {
            override fun onNoAD(e: AdError) {
                loge(errorMsg(e, "onNoAD"))
            }

            override fun onADReceive() {
                log { "showBanner onADReceive" }
            }

            override fun onADExposure() {
                log { "showBanner onADExposure" }
            }

            override fun onADClosed() {
                log { "showBanner onADClosed" }
            }

            override fun onADClicked() {
                log { "showBanner onADClicked" }
            }

            override fun onADLeftApplication() {
                log { "showBanner onADLeftApplication" }
            }
        }

    }

    override fun getAdDestoryer(): (UnifiedBannerView) -> Unit = {
            it.destroy()
        }
    override fun getAdLoader(): (Activity, (UnifiedBannerView?) -> Unit) -> Unit = { currActivity, cb ->
            log { "getAdLoader start" }
            UnifiedBannerView(
                currActivity,
                adComponent().mAdKeyInfo.key(),
                mADListener.listener
            ).apply {
                log { "getAdLoader end $this" }
                // The callback gets the view as soon as it is built, before loadAD has run.
                cb(this)
            }
        }

    /**
     * The view is placed in the layout before loadAD, so the ad fills an already attached view.
     */
    override fun getAdShower(): (Activity, UnifiedBannerView, (Boolean) -> Unit) -> Unit = { currActivity, bannerView, cb ->
            addToVG(bannerView)

            vg()?.setBackgroundColor(Color.TRANSPARENT)
            log {
                "getAdShower parent=${bannerView.parent} isVisible=${bannerView.visibility == android.view.View.VISIBLE}"
            }
            // The banner must start loading on the UI thread.
            currActivity.runOnUiThread {
                bannerView.loadAD()
                // True is reported right after loadAD is called, not when an ad arrives. A failure
                // later reaches only onNoAD.
                cb(true)
            }
        }

    /**
     * Any non-null view counts as ready, since the loader returns views before any ad is fetched.
     */
    override fun isReady(view: UnifiedBannerView?): Boolean = view != null
}
