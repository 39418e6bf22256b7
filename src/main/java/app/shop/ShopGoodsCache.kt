/*
 * Parses the goods JSON from ShopConfig into a list on first request and keeps it, and hands out
 * entries of a given list in rotating order.
 */
package app.shop

import ads2.AdConfigure
import com.lanmetec.component.forEachJsonItem
import org.json.JSONArray
import org.json.JSONObject

object ShopGoodsCache {
    private var index = 0
    private val cache: ArrayList<JSONObject> = arrayListOf()
    fun getItems(): ArrayList<JSONObject> {
        if (cache.isEmpty()) {
            val goods = ShopConfig.getGoodsJson()
            val items = arrayListOf<JSONObject>()
            // runCatching swallows parse errors, so items read before a failure are kept; if none
            // were read, the cache stays empty and the next call parses again.
            runCatching {
                JSONArray(goods).forEachJsonItem { items.add(it as JSONObject) }
            }
            cache.addAll(items)
        }
        return cache
    }

    fun pickRoundRobin(allAD: ArrayList<JSONObject>): JSONObject? {
        if (!AdConfigure.isAdEnabled()) return null
        if (allAD.isEmpty()) return null
        // index is shared across all lists and never reset. With three entries, successive calls
        // return items 0, 1, 2, 0.
        val ad = allAD[index % allAD.size]
        index++
        return ad
    }
}
