/*
 * Holds one requirement read from the JSON fields "valid" and "key". isExist asks whether an
 * intent for valid is available. The default jump handler opens the URL stored under key in the
 * jump JSON and logs a "shop_open" event. Call load first, since both fields start empty.
 */
package app.shop

import android.app.Activity
import com.lanmetec.component.tracker
import com.lanmetec.component.AppIntentHelper
import ads2.logger
import com.lanmetec.component.getStringOrDefault
import org.json.JSONObject

class ShopRequirement {
    var valid = ""
        private set
    var key = ""
        private set
    /**
     * key is read when the handler runs, not when it is created, so a later load still applies.
     * ShopRequiredManager replaces this handler for some entries.
     */
    var jumpHandler: (Activity?, JSONObject) -> Unit = { activity, jumpJson ->
        val url = jumpJson.getStringOrDefault(key, "")
        logger.log { "jumpUrl = $url" }
        AppIntentHelper.openIntentUrl(activity, url)
        tracker().logEvent("shop_open", key)
    }

    fun isExist(): Boolean {
        val app = AppIntentHelper.isIntentAvailable( valid)
        ShopRequiredManager.logger.log { "ShopRequired $key exist = $app valid = $valid" }
        return app
    }

    fun load(jsonObject: JSONObject) {
        // Missing fields become empty strings instead of throwing.
        valid = jsonObject.getStringOrDefault("valid", "")
        key = jsonObject.getStringOrDefault("key", "")
    }

}
