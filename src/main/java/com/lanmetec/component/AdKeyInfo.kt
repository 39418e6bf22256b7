/*
 * Holds the ad network's app id and per-kind position ids as mutable strings. The fields can be
 * filled through the chained setters or through load, and the getters and toString read them back.
 */
package com.lanmetec.component

import org.json.JSONObject

/**
 * The ad network's app id and the position id of each ad kind. The setters chain; load(json) reads
 * the same fields from the asset config/ad_keys.json, and a key the JSON lacks keeps its value.
 */
class AdKeyInfo {
    var appId = ""
    var appName = ""
    var bannerId = ""
    var posId = ""
    var splashPosId = ""
    var rewardPosId = ""
    var nativeInfoId = ""
    var nativeBanner = ""
    var nativeSelfRenderingBig = ""

    /**
     * key() gives the banner id and nativeId() gives the native info id.
     */
    fun key() = bannerId
    fun nativeId() = nativeInfoId

    fun setAdAppId(v: String) = apply { appId = v }
    fun setAdAppName(v: String) = apply { appName = v }
    /**
     * The setter names do not follow the fields. Detail video sets posId, which load reads from
     * "interstitial". Home video sets splashPosId. rewardPosId is set only by load.
     */
    fun setGdtHomeBannerAdId(v: String) = apply { bannerId = v }
    fun setGdtDetailBannerAdId(v: String) = apply { nativeBanner = v }
    fun setGdtDetailInfoAdId(v: String) = apply { nativeInfoId = v }
    fun setGdtHomeInfoAdId(v: String) = apply { nativeSelfRenderingBig = v }
    fun setGdtDetailVideoAdId(v: String) = apply { posId = v }
    fun setGdtHomeVideoAdId(v: String) = apply { splashPosId = v }

    /**
     * optString falls back to the current value when a key is absent. For example, {"banner":"b1"}
     * changes bannerId and keeps every other field.
     */
    fun load(json: String): AdKeyInfo {
        val obj: JSONObject = json.parseNestedObject()
        appId = obj.optString("app_id", appId)
        appName = obj.optString("app_name", appName)
        bannerId = obj.optString("banner", bannerId)
        posId = obj.optString("interstitial", posId)
        splashPosId = obj.optString("splash", splashPosId)
        rewardPosId = obj.optString("reward", rewardPosId)
        nativeInfoId = obj.optString("native", nativeInfoId)
        nativeBanner = obj.optString("native_banner", nativeBanner)
        nativeSelfRenderingBig = obj.optString("native_self_big", nativeSelfRenderingBig)
        return this
    }

    /**
     * appName is left out of the text.
     */
    override fun toString() = "AdKeyInfo(appId=$appId, banner=$bannerId, interstitial=$posId, splash=$splashPosId, " +
            "reward=$rewardPosId, native=$nativeInfoId/$nativeBanner/$nativeSelfRenderingBig)"
}
