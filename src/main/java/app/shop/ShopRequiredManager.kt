/*
 * Turns ShopConfig's required JSON into ShopRequirement entries and picks the first whose target
 * is available on the device. jump then passes the caller's JSON to that entry's handler. The
 * entry keyed "we_app_info" gets a handler that only shows a toast.
 */
package app.shop

import android.app.Activity
import android.widget.Toast
import ads2.app
import com.lanmetec.component.Logger
import com.lanmetec.component.ServiceLocator
import com.lanmetec.component.forEachJsonItem
import org.json.JSONArray
import org.json.JSONObject

object ShopRequiredManager {
    /**
     * This is a getter, not a stored list. Each access parses the JSON again and builds fresh
     * entries, so findValid re-checks every entry on each call.
     */
    private val loadItems: ArrayList<ShopRequirement>
        get() {
            val result = arrayListOf<ShopRequirement>()
            val items = ShopConfig.getRequiredJson()
            arrayListOf<JSONObject>().apply {
                runCatching {
                    JSONArray(items).forEachJsonItem { add(it as JSONObject) }
                }
            }.forEach {
                val r = ShopRequirement()
                r.load(it)
                logger.log { "ShopRequired add ${r.key} ${r.valid}" }
                if (r.key == "we_app_info") {
                    r.jumpHandler = UnsupportedJumpToast::handle
                }
                result.add(r)
            }
            return result
        }

    val logger: Logger by ServiceLocator.logger("ShopRequiredMgr")
    fun findValid(): ShopRequirement? {
        // Entries are checked in JSON order. Null comes back when no target is available or when
        // the JSON could not be parsed.
        loadItems.forEach {
            if (it.isExist()) {
                return it
            }
        }
        return null
    }

    fun jump(activity: Activity?, info: JSONObject) {
        // Nothing happens when no requirement is available.
        val jumpHandler = findValid()?.jumpHandler ?: return
        jumpHandler(activity, info)
    }

    private object UnsupportedJumpToast {
        fun handle(activity: Activity?, jumpJsonInfo: JSONObject) {
            Toast.makeText(app, "不支持微信", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This is computed once, on first use. Later changes to installed apps or to the config do not
     * change the answer.
     */
    private val wechatSupported by lazy { findValid() != null }
    fun isWechatSupported(): Boolean {
        return wechatSupported
    }
}
