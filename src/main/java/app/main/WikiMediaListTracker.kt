package app.main

import app.navigation.NavHostControllerHolder
import com.lanmetec.component.getJsonArrayOrEmpty
import com.lanmetec.component.getJsonObjectAt
import com.lanmetec.component.getStringOrDefault
import org.json.JSONObject

internal class WikiMediaListTracker : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        trackWikiMediaList(it)
    }

    /**
     * Only the first entry of "engines" is reported. Its "key" string, defaulting to "", becomes
     * the event parameter.
     */
    fun trackWikiMediaList(it: JSONObject) {
        NavHostControllerHolder.navigateWithParam("wiki_media_list", it.getJsonArrayOrEmpty("engines")
            .getJsonObjectAt(0).getStringOrDefault("key", ""))
    }

    companion object {
        val Instance = WikiMediaListTracker()
    }
}
