package app.main

import app.navigation.NavHostControllerHolder
import com.lanmetec.component.getJsonArrayOrEmpty
import com.lanmetec.component.getJsonObjectAt
import com.lanmetec.component.getStringOrDefault
import org.json.JSONObject

internal object WikiMediaListOpener : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        openWikiMediaList(it)
    }

    /**
     * Only the first entry of "engines" is used. Its "key" string, defaulting to "", becomes
     * the route's keyword.
     */
    fun openWikiMediaList(it: JSONObject) {
        NavHostControllerHolder.navigateWithParam("wiki_media_list", it.getJsonArrayOrEmpty("engines")
            .getJsonObjectAt(0).getStringOrDefault("key", ""))
    }
}
