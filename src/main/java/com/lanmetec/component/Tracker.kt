/*
 * Analytics contract: init with an Application, set params, log events, flush, and read config
 * with defaults.
 */
package com.lanmetec.component

import android.app.Application

interface Tracker {
    fun setParams(map: HashMap<String, String>)
    fun init(application: Application)
    fun flush()
    fun logEvent(eventName: String, value: String)
    fun getConfig(key: String, defaultVal: String): String
}
