/*
 * Keeps one cached ad and drives its load, show and destroy on the UI thread, with subclasses
 * supplying the loader, shower, destroyer and readiness check. Public calls hop to the main thread
 * through the current activity, then hand off to the inner strategy. The strategy checks the
 * global enable switch and a single cache shared by every step. A finished load stores its result
 * as both current and pending. After a show the cache is committed, and destroy passes the pending
 * ad to the destroyer.
 */
package com.lanmetec.component

import ads2.AdConfigure
import ads2.isMainThread
import android.app.Activity

abstract class AdController<T>() {

    /**
     * Holds the cache and applies the checks; logPre prefixes every line written by log and
     * logError.
     */
    inner class AdStrategy(val logPre: String) {

        val activityProvider: AdComponent
            get() = adComponent()

        val cache = ValueHolder<T>()

        /**
         * Reports false when ads are disabled or a load is already marked, and true at once when
         * the cached ad passes isReady. Otherwise it marks the cache before calling loader, so
         * overlapping calls are turned away until loader calls back. It then reports whether a
         * non-null ad arrived.
         */
        fun loadAd(place: String, onLoaded: (Boolean) -> Unit, loader: (Activity, (T?) -> Unit) -> Unit) {
            activityProvider.mActivityHolder.runWithActivity { activity ->
                if (!AdConfigure.isAdEnabled()) {
                    log(" [$place] loadAD fail : ad enable = false")
                    onLoaded(false)
                } else {
                    if (cache.dirty()) {
                        log(" [$place] loadAD fail : ad is loading")
                        onLoaded(false)
                    } else {
                        // The cached value may be null; the cast is unchecked and isReady accepts
                        // a nullable ad.
                        @Suppress("UNCHECKED_CAST")
                        if (isReady(cache.value as T)) {
                            onLoaded(true)
                            log(" [$place] loadAD success : ad is cached ${cache.value}")
                        } else {
                            cache.markDirty()
                            log(" [$place] loadAD start")
                            loader(activity) { ads ->
                                log(" [$place] loadAD end succeed = ${ads != null}")
                                cache.value = ads
                                // The load has ended: the ad becomes the pending one and the flag clears.
                                cache.updatePending(ads)
                                onLoaded(ads != null)
                            }
                        }
                    }

                }
            }
        }


        /**
         * A null cache reports false and clears pending; otherwise the cache is committed after
         * shower's callback, whatever its result.
         */
        fun showAd(
            place: String,
            onShowed: (Boolean) -> Unit,
            shower: (Activity, T, (Boolean) -> Unit) -> Unit
        ) {
            activityProvider.mActivityHolder.runWithActivity { activity ->
                if (AdConfigure.isAdEnabled()) {
                    if (cache.value == null) {
                        log(" [$place] show fail : ad == null")
                        onShowed(false)
                        cache.pending = null
                    } else shower(activity, cache.value!!) { shown ->
                        log(" [$place] show end succeed = $shown")
                        onShowed(shown)
                        cache.commit()
                    }

                } else {
                    log(" [$place] show fail : ad enable = false")
                    onShowed(false)
                }
            }
        }

        /**
         * Exceptions are swallowed; if the destroyer throws, pending keeps its value.
         */
        fun destroyAd(destoryer: (T) -> Unit) {
            log("base destory " + cache.pending)
            runCatching {
                cache.pending?.let {
                    destoryer(it)
                    cache.pending=null
                }
            }
        }

        fun log(msg: String) {
            mandiAdLogger().log { "$logPre : $msg" }
        }

        fun logError(msg: String) {
            mandiAdLogger().error { "$logPre : $msg" }
        }

    }

    /**
     * Tag is the runtime subclass's simple name, such as StringAd.
     */
    val mADStrategy = AdStrategy(this.javaClass.simpleName)
    fun log(msg: String) {
        mADStrategy.log(msg)
    }

    fun log(msg: () -> String) {
        mADStrategy.log(msg())
    }

    abstract fun getAdLoader(): (Activity, (T?) -> Unit) -> Unit

    abstract fun getAdShower(): (Activity, T, onShowed: (Boolean) -> Unit) -> Unit
    abstract fun getAdDestoryer(): (T) -> Unit

    /**
     * Off the main thread with no current activity, the action is dropped.
     */
    protected fun runOnUiThread(action: Runnable) {
        if (isMainThread()) {
            action.run()
        } else {
            mADStrategy.activityProvider.mActivityHolder.activity()?.runOnUiThread(action)
        }
    }


    fun loge(msg: String) {
        mADStrategy.logError(msg)
    }

    fun destory() {
        runOnUiThread {
            mADStrategy.destroyAd(getAdDestoryer())
        }
    }

    /**
     * True only when a cached ad exists and isReady accepts it; each false case is logged.
     */
    fun isLoaded(): Boolean {
        val ad = mADStrategy.cache.value
        return when {
            ad == null -> {
                log("isLoaded = false, ad==null")
                false
            }
            !isReady(ad) -> {
                log("isLoaded = false, ad.isReady == false")
                false
            }
            else -> true
        }
    }

    fun isLoading(): Boolean {
        return mADStrategy.cache.dirty()
    }

    /**
     * Off the main thread with no activity, nothing runs and onLoaded is never called.
     */
    open fun load(place: String, onLoaded: (Boolean) -> Unit) {
        if (!isMainThread()) {
            mADStrategy.activityProvider.mActivityHolder.activity()?.runOnUiThread {
                mADStrategy.loadAd(place, onLoaded, getAdLoader())
            }
        } else {
            mADStrategy.loadAd(place, onLoaded, getAdLoader())
        }
    }

    fun showAD(place: String, onShow: (Boolean) -> Unit) {
        if (!isMainThread()) {
            mADStrategy.activityProvider.mActivityHolder.activity()?.runOnUiThread {
                mADStrategy.showAd(place, onShow, getAdShower())
            }
        } else
            mADStrategy.showAd(place, onShow, getAdShower())
    }

    abstract fun isReady(ad: T?): Boolean
    /**
     * The result is ignored; place "home" is logged as "home[preload]".
     */
    fun preload(place: String) {
        load("$place[preload]") {}
    }
    /**
     * Without a ready ad, it reports false at once and starts a load for a later call.
     */
    fun showCacheOnly(place: String, onShow: (Boolean) -> Unit) {
        if (isLoaded()) {
            showAD(place, onShow)
        } else {
            onShow(false)
            load("$place[showCacheOnly]",{})
        }
    }
}
