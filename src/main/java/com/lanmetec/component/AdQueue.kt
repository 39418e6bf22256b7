/*
 * FIFO list: getFirst removes and returns the oldest item, or null when empty.
 */
package com.lanmetec.component

class AdQueue <T> {
    private val items :  ArrayList<T> = arrayListOf()
    fun addAll(newAds: List<T>): Boolean {
        return items.addAll(newAds)
    }

    fun getFirst() = items.removeFirstOrNull()

    fun size() = items.size
}
