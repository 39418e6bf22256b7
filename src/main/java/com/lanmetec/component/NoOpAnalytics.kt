/*
 * A Tracker that records and sends nothing, and getConfig returns the supplied default value
 * unchanged.
 */
package com.lanmetec.component

import android.app.Application

internal open class NoOpAnalytics() : Tracker {
    override fun setParams(hashMap: HashMap<String, String>) {}
    override fun init(application: Application) {}
    override fun flush() {}

    override fun logEvent(eventID: String, content: String) {}

    override fun getConfig(key: String, value: String) = value
}
