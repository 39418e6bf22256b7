/*
 * Adds a target ViewGroup to AdController, supplied as a lambda through into and re-evaluated on
 * every vg call. addToVG then puts an ad view into that container on the main thread, replacing
 * whatever it held. Calls made from other threads are only logged and change nothing.
 */
package com.lanmetec.component

import android.view.View
import android.view.ViewGroup
import ads2.detach
import ads2.dpToPx
import ads2.isMainThread

abstract class AdContainer<T> : AdController<T>() {
    private var mViewGroup: () -> ViewGroup? = { null }

    fun addToVG(view: View?) {
        val isInUIThread = isMainThread()
        when {
            isInUIThread -> {
                view ?: return
                log("isInUIThread = $isInUIThread")
                val container: ViewGroup? = vg()
                if (container != null) {
                    val hasShow = container.indexOfChild(view) != -1
                    if (!hasShow) {
                        detach(view)
                        container.removeAllViews()
                        container.addView(view)
                    }
                }
            }
            else -> {
                log("isInUIThread : is not in uiThread")
            }
        }
    }

    fun into(viewGroup: () -> ViewGroup?): AdController<T> {
        mViewGroup = viewGroup
        return this
    }

    fun vg(heightDp: Int? = null): ViewGroup? {
        val container = mViewGroup()
        if (container == null) {
            log(" show fail : vg == null")
        }
        // Applies only when heightDp is given: for example, vg(50) sets the container's layout
        // height to dpToPx(50), and a missing container or missing layout params skips it.
        heightDp?.let {
            container?.layoutParams?.height = dpToPx(heightDp)
        }
        return container
    }
}
