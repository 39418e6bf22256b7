package com.lanmetec.component

import android.app.Activity
import android.view.View

interface PlayerPresenter {

    fun createView(activity: Activity): View

    fun load()

    fun isLoaded(): Boolean

    fun show()

    fun setCallback(callback: () -> Unit)

    /**
     * Returns a PlayerPresenter so the keys can be set in a chained call.
     */
    fun withKeys(url: String, key: String): PlayerPresenter

    fun pause()

    fun resume()

    fun release()
}
