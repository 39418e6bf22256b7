package com.lanmetec.component

interface PersonalAdsListener {
    /**
     * Keep the same function reference to pass to removeListener later.
     */
    fun addListener(listener: () -> String)
    fun removeListener(listener: () -> String)
}
