/*
 * Fixed-result hooks: every load delivers "true", every ad is ready, every show succeeds, and
 * destroy does nothing.
 */
package com.lanmetec.component

import android.app.Activity

class StringAd : NativeAdContainer<String>() {
    override fun getAdShower(): (Activity, String, onShowed: (Boolean) -> Unit) -> Unit = { _, _, onshower -> onshower(true) }

    override fun isReady(ad: String?) = true
    override fun getAdLoader(): (Activity, (String?) -> Unit) -> Unit = { _,onloader -> onloader("true") }

    override fun getAdDestoryer(): (String) -> Unit = {}
}
