package com.lanmetec.component

interface Logger {
    /**
     * The message is built only when it is logged.
     */
    fun log(msg: () -> String)
    fun error(msg: () -> String)
}
