/*
 * Adapts the SDK's unified interstitial ad to the AdController steps of loading, readiness,
 * showing and destroying. One listener object is handed to every UnifiedInterstitialAD this
 * controller creates. Its SDK callbacks forward to onLoad and onShow lambdas, which the loader and
 * shower replace just before starting each request, so only the latest load or show receives the
 * result.
 */
package com.velvono.common.ad

import android.app.Activity
import com.velvono.common.ad.GDTAdMgr.QQADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError
import com.lanmetec.component.AdController
import com.lanmetec.component.adComponent

class InterstitialAD : AdController<UnifiedInterstitialAD>() {
    var mListener: QQADListener<UnifiedInterstitialADListener> = object : QQADListener<UnifiedInterstitialADListener>() {
        override var listener: UnifiedInterstitialADListener = object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                log { "showInterstitial onADReceive" }
                onLoad(true)
            }

            override fun onVideoCached() {}

            override fun onNoAD(error: AdError?) {
                loge(errorMsg(error, "onNoAD"))
                onLoad(false)
            }

            override fun onADOpened() {
                log { "showInterstitial onADOpened" }
            }

            override fun onADExposure() {
                log { "showInterstitial onADExposure" }
            }

            override fun onADClicked() {
                log { "showInterstitial onADClicked" }
            }

            override fun onADLeftApplication() {
                log { "showInterstitial onADLeftApplication" }
            }

            override fun onADClosed() {
                log { "showInterstitial onADClosed" }
                // A successful show is reported on close, not on exposure, so showResult fires
                // only after the user dismisses the ad.
                onShow(true)
            }

            override fun onRenderSuccess() {}
            override fun onRenderFail() {
                onShow(false)
            }
        }
    }

    override fun getAdLoader(): (Activity, loadResult: (UnifiedInterstitialAD?) -> Unit) -> Unit = { act, loadResult ->
            val iad = UnifiedInterstitialAD(act, adComponent().mAdKeyInfo.posId, mListener.listener)
            mListener.onLoad = { result ->
                if (result) {
                    loadResult(iad)
                } else {
                    loadResult(null)
                }
            }
            iad.loadFullScreenAD()
        }

    override fun isReady(ad: UnifiedInterstitialAD?): Boolean {
        // A null ad, as passed after a failed load, is never ready.
        return ad != null && ad.isValid
    }

    override fun getAdShower(): (Activity, UnifiedInterstitialAD, showResult: (Boolean) -> Unit) -> Unit = { act, ad, showResult ->
            mListener.onShow = showResult
            ad.showFullScreenAD(act)
        }
    override fun getAdDestoryer(): (UnifiedInterstitialAD) -> Unit = { it.destroy() }
}
