/*
 * Offers typed reads and writes on string keys for booleans, ints, longs, strings and string sets,
 * plus a uuid accessor.
 */
package com.lanmetec.component

/**
 * The app's key-value store (PrefsStore); one-argument reads fall back to these defaults.
 */
interface PrefsApi {
    fun contains(key: String): Boolean
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean
    fun getInt(key: String, defaultValue: Int = 0): Int
    fun getLong(key: String, defaultValue: Long = 0L): Long
    /**
     * A missing key and a stored empty string read alike here, so contains is the way to tell them
     * apart.
     */
    fun getString(key: String, value: String = ""): String
    fun getStringSet(key: String, value: Set<String> = emptySet()): Set<String>
    fun putBoolean(key: String, value: Boolean)
    fun putInt(key: String, value: Int)
    fun putLong(key: String, value: Long)
    fun putString(key: String, value: String)
    fun putStringSet(key: String, value: Set<String>)
    fun uuid(): String
}
