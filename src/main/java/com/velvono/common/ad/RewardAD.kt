/*
 * Loads and plays a rewarded video ad through the AdController lifecycle. The loader creates a
 * RewardVideoAD and loads it, and the shower plays it. A single shared listener forwards SDK
 * events to its onLoad and onShow callbacks. Both the loader and the shower reassign those
 * callbacks, so only the most recent request hears the outcome. The show result is true only if a
 * reward was granted or the video completed before the ad closed.
 */
package com.velvono.common.ad

import android.app.Activity
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.lanmetec.component.AdController
import com.lanmetec.component.adComponent

class RewardAD : AdController<RewardVideoAD>() {
    var mListener: GDTAdMgr.QQADListener<RewardVideoADListener> = object : GDTAdMgr.QQADListener<RewardVideoADListener>() {
        override var listener: RewardVideoADListener = object : RewardVideoADListener {
            // Set by onReward or onVideoComplete, cleared on each onADShow and read at onADClose.
            // For example, if the user closes the ad right after onADShow with no reward, the
            // caller gets false.
            var mFinished = false
            override fun onADLoad() {
                onLoad(true)
                log("showReword onADLoad")
            }

            override fun onADShow() {
                // Cleared so that a reward from an earlier show on this shared listener is not
                // counted for this one.
                mFinished = false
                log("showReword onADShow")
            }

            override fun onADExpose() {
                log("showReword onADExpose")
            }

            override fun onReward(map: MutableMap<String, Any>?) {
                log("showReword onReward")
                mFinished = true
            }

            override fun onADClick() {
                log("showReword onADClick")
            }

            override fun onVideoComplete() {
                mFinished = true
                log("showReword onVideoComplete")
            }

            override fun onADClose() {
                onShow(mFinished)
                log("showReword onADClose")
            }

            override fun onError(e: AdError?) {
                loge(errorMsg(e, "onError"))
                // Reported through onLoad(false): a failed load, or a failed show once the shower
                // has pointed onLoad at its caller.
                onLoad(false)
            }

            override fun onVideoCached() {
                log("showReword onVideoCached")
            }
        }
    }

    /**
     * onLoad is wired in apply before loadAD runs, so the load result reaches this loadResult: the
     * ad itself on success, null on failure.
     */
    override fun getAdLoader(): (Activity, (RewardVideoAD?) -> Unit) -> Unit = { activity, loadResult ->
            (RewardVideoAD(
                activity,
                adComponent().mAdKeyInfo.rewardPosId,
                mListener.listener, true
            ).apply { mListener.onLoad = { loadResult(if (it) this else null) } }).loadAD()
        }

    override fun getAdDestoryer(): (RewardVideoAD) -> Unit = { }

    /**
     * A null ad is never ready.
     */
    override fun isReady(ad: RewardVideoAD?) = ad?.isValid ?: false


    /**
     * onShow is replaced before showAD so the close result reaches this caller; onLoad too, so an
     * error while showing reports false to it.
     */
    override fun getAdShower(): (Activity, RewardVideoAD, (Boolean) -> Unit) -> Unit = { activity, ad, onShow ->
            mListener.onShow = onShow
            mListener.onLoad = { onShow(false) }
            ad.showAD(activity)
        }
}
