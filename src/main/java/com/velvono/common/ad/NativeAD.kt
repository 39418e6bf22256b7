/*
 * Loads, shows and disposes native express ads for NativeAdContainer by supplying a loader, a
 * shower and a destroyer lambda. The loader builds an SDK request bound to the single shared
 * mADListener and gives it a new onLoad callback that hands the caller the first ad in
 * mNativeADHolder. The listener stores returned views in mNativeADHolder and reports load and
 * render outcomes. A closed ad is only hidden, and the destroyer frees it.
 */
package com.velvono.common.ad

import android.app.Activity
import ads2.AdConfigure
import ads2.setVisible
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.comm.util.AdError
import com.lanmetec.component.NativeAdContainer

class NativeAD : NativeAdContainer<NativeExpressADView>() {
  override fun getAdDestoryer(): (NativeExpressADView) -> Unit = {
      it.destroy()
    }
  override fun getAdLoader(): (Activity, (NativeExpressADView?) -> Unit) -> Unit = loader@{ activity: Activity, onLoad: (NativeExpressADView?) -> Unit ->

      val adSize = ADSize(
        AdConfigure.bannerWidth
          .toInt(),
        ADSize.AUTO_HEIGHT
      ) // 消息流模板广告的宽度
      log { "showNative width = ${adSize.width} height = ${adSize.height}" }
      val nativeExpressAD = NativeExpressAD(
        activity, adSize, adID(),
        mADListener.listener
      )
      nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default)
      val builder = VideoOption.Builder()
      builder.setAutoPlayPolicy(0)
        .setAutoPlayMuted(true)
      nativeExpressAD.setVideoOption(builder.build())
      log { "showNative load start" }
      // This replaces the callback on the one shared listener, so when loads overlap only the
      // latest caller's onLoad is reached. The lambda ignores its Boolean, so after onNoAD too the
      // caller gets whatever mNativeADHolder.getFirst() returns.
      mADListener.onLoad = {
        log { "showNative load on loaded" }
        onLoad(mNativeADHolder.getFirst())
      }
      // This requests three ads, and every view that comes back is added to mNativeADHolder.
      nativeExpressAD.loadAD(3)
    }
  override fun getAdShower(): (Activity, NativeExpressADView, (Boolean) -> Unit) -> Unit = shower@{ activity: Activity, ad: NativeExpressADView, onShow: (Boolean) -> Unit ->
      ad.setMediaListener(object : NativeExpressMediaListener {
        override fun onVideoInit(p0: NativeExpressADView?) {
        }

        override fun onVideoStart(adView: NativeExpressADView) {
        }

        override fun onVideoCached(p0: NativeExpressADView?) {
        }

        override fun onVideoError(adView: NativeExpressADView, error: AdError) {
          loge(errorMsg(error, "onVideoError"))
        }

        override fun onVideoPageClose(p0: NativeExpressADView?) {
        }

        override fun onVideoLoading(p0: NativeExpressADView?) {
        }

        override fun onVideoPageOpen(p0: NativeExpressADView?) {
        }

        override fun onVideoPause(p0: NativeExpressADView?) {
        }

        override fun onVideoReady(p0: NativeExpressADView?, p1: Long) {
        }

        override fun onVideoComplete(p0: NativeExpressADView?) {
        }

      })
      addToVG(ad)
      ad.render()
      // Success is reported as soon as rendering is requested, without waiting for onRenderSuccess
      // or onRenderFail.
      onShow(true)
    }
  /**
   * This is a var so the source of the slot id can be replaced, and it is read again on each load.
   */
  var adID: () -> String = { mADStrategy.activityProvider.mAdKeyInfo.nativeId() }

  override fun isReady(ad: NativeExpressADView?): Boolean {
    // Ready only means an ad is present, and nothing checks whether it has been rendered or shown.
    return ad != null
  }

  var mADListener: GDTAdMgr.QQADListener<NativeExpressADListener> =
    object : GDTAdMgr.QQADListener<NativeExpressADListener>() {
      override var listener: NativeExpressADListener =
        object : NativeExpressADListener {
          override fun onNoAD(adError: AdError) {
            loge(errorMsg(adError, "onNoAD"))
            log { "showNative load onADLoaded fail ${errorMsg(adError, "onNoAD")}" }
            onLoad.invoke(false)
          }

          override fun onADLoaded(ads: MutableList<NativeExpressADView>?) {
            ads?.let {
              mNativeADHolder.addAll(it)
            }
            // A null or empty list reports false, and one or more views report true.
            onLoad(ads != null && ads.isNotEmpty())
            log { "showNative load onADLoaded ${ads?.size}" }
          }

          override fun onRenderFail(ad: NativeExpressADView?) {
            log { "showNative onRenderFail" }
            onShow(false)
          }

          override fun onADExposure(ad: NativeExpressADView) {
            log { "showNative onADExposure" }
            onShow(true)
          }

          override fun onADClosed(ad: NativeExpressADView?) {
            // The view is hidden but not destroyed, so it is freed only through getAdDestoryer.
            setVisible(ad, false)
            log { "onADClosed" }
          }

          override fun onRenderSuccess(ad: NativeExpressADView) {
            log { "showNative onRenderSuccess" }
            onShow(true)
          }

          override fun onADClicked(ad: NativeExpressADView?) {
            log { "showNative onADClicked" }
          }

          override fun onADLeftApplication(ad: NativeExpressADView?) {
            log { "onADLeftApplication" }
          }
        }
    }
}
