/*
 * Holds a pending value and a committed value. updatePending stores a candidate and clears dirty,
 * markDirty sets the flag, and commit moves pending into value, clears pending and leaves dirty
 * unchanged.
 */
package com.lanmetec.component

class ValueHolder<T>() {

    var pending: T? = null
    var value: T? = null
    private var dirty: Boolean = false

    fun updatePending(newPending: T?) {
        pending = newPending
        dirty = false
    }

    fun markDirty() {
        dirty = true
    }

    fun commit() {
        mandiAdLogger().log {
            "banner_ad onShow reset ad"
        }
        this.value = pending
        this.pending = null
    }

    fun dirty() = dirty


}
