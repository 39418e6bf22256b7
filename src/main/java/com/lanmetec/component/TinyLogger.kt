package com.lanmetec.component

import android.util.Log

/**
 * Messages are lambdas run only when enabled, so disabled logging builds no strings; addListener
 * logs at debug level, removeListener at error level.
 */
internal class TinyLogger : PersonalAdsListener {

    private var enabled: Boolean = false

    var tag: String = "tp_log"

    override fun addListener(msg: () -> String) {
        runIfEnabled {
            Log.d(tag, msg() ?: "")
        }
    }

    override fun removeListener(msg: () -> String) {
        runIfEnabled {
            Log.e(tag, msg() ?: "")
        }
    }

    fun isEnabled() = enabled

    fun runIfEnabled(runnable: () -> Unit) {
        if (isEnabled()) {
            runnable();
        }
    }
}
