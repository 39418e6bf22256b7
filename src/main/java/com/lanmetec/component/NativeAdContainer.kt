/*
 * When the queue of loaded ads is non-empty, load calls mADStrategy.loadAd with the place tagged
 * "[from cache]" and a loader that returns the queue's first ad. Otherwise it uses the inherited
 * load.
 */
package com.lanmetec.component

abstract class NativeAdContainer<T> : AdContainer<T>() {
    val mNativeADHolder = AdQueue<T>()

    override fun load(place: String, onLoaded: (Boolean) -> Unit) {
        val queue = mNativeADHolder
        val size = queue.size()
        when {
            size > 0 -> {
                mADStrategy.loadAd(place + " [from cache]", onLoaded) { activity, loadResult ->
                    loadResult(queue.getFirst())
                }
            }
            else -> {
                super.load(place, onLoaded)
            }
        }
    }


}
