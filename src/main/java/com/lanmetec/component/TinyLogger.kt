package com.lanmetec.component

import android.util.Log

/**
 * Messages are lambdas run only when enabled, so disabled logging builds no strings; log
 * logs at debug level, error at error level.
 */
internal class TinyLogger : Logger {

    private var enabled: Boolean = false

    var tag: String = "tp_log"

    override fun log(msg: () -> String) {
        runIfEnabled {
            Log.d(tag, msg() ?: "")
        }
    }

    override fun error(msg: () -> String) {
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
