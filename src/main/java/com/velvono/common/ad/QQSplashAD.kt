/*
 * Loads and shows a splash ad through the AdContainer lifecycle. The loader builds a SplashAD that
 * only fetches, and the shower draws it into the view returned by vg(). One shared listener
 * forwards SDK events to whichever onLoad and onShow callbacks were assigned last. A show has to
 * follow a load that returned the ad, since the shower gets that ad and sets onShow only then.
 */
package com.velvono.common.ad

import android.app.Activity
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.lanmetec.component.AdContainer
import com.lanmetec.component.adComponent
import ads2.AdConfigure

class QQSplashAD : AdContainer<SplashAD> (){


    override fun getAdLoader(): (Activity, (SplashAD?)->Unit)-> Unit =  { activity, loadResult ->
            SplashAD(
                activity,
                adComponent().mAdKeyInfo.splashPosId,
                mListener.listener, AdConfigure.getIntConfig(AdConfigure.getSplashTimeOutKey())
            ).apply {
                // onLoad is assigned after the fetch is started, so a load callback that arrived
                // before this assignment would reach the previous onLoad.
                fetchAdOnly()
                // onADLoaded hands this ad to the caller, and onNoAD hands it null.
                mListener.onLoad = { b: Boolean -> loadResult(if (b) this else null) }
            }
        }

    override fun getAdDestoryer(): (SplashAD)-> Unit =  { }
    override fun getAdShower(): (Activity, SplashAD, (Boolean)->Unit)-> Unit =  { activity, ad, showResult ->
            vg()?.let {
                mListener.onShow = showResult
                ad.showAd(it)
            } ?: showResult(false)
        }


    /**
     * A null ad counts as not ready.
     */
    override fun isReady(ad: SplashAD?) = ad?.isValid ?: false


    val mListener = object : GDTAdMgr.QQADListener<SplashADListener>() {
        override var listener: SplashADListener =
            object : SplashADListener {
                override fun onADLoaded(time: Long) {
                    log("getSplash onADLoaded $time")
                    onLoad(true)
                }

                override fun onNoAD(e: AdError?) {
                    loge(errorMsg(e, "onNoAD"))
                    onLoad(false)
                }

                // Dismissal is the only event here that reports a show result, and it always
                // reports true.
                override fun onADDismissed() {
                    onShow(true)
                }

                override fun onADPresent() {

                }

                override fun onADClicked() {

                }

                override fun onADTick(time: Long) {

                }

                override fun onADExposure() {

                }
            }
    }

}
