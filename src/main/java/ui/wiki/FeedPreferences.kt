/*
 * Holds feed settings. A JSON asset is read and parsed lazily to supply a product name and an icon
 * list, while nickname and avatar are preferences with private setters.
 */
package ui.wiki

import ads2.logger
import ads2.AssetReader
import ads2.Preference
import com.lanmetec.component.getJsonArrayItems
import com.lanmetec.component.getStringOrDefault
import com.lanmetec.component.parseNestedObject
import org.json.JSONObject
import kotlin.random.Random

object FeedPreferences {
    val alertsJson:JSONObject by lazy {
        val alertsJson = AssetReader().setOverridePath("pokedex/json/all_alerts.mp3").readAssets()
        logger.log { "WikiPickAvatarScreen = JSON=$alertsJson" }
        alertsJson.parseNestedObject()
    }
    val productName:String by lazy {
        alertsJson.getStringOrDefault("product", "")
    }
    val iconList:ArrayList<String> by lazy {
        alertsJson.getJsonArrayItems("icon")
    }
    var nickname  = Preference<String>("feed_nickname", "")
        private set
    /**
     * Building this default reads iconList, so the asset loads when the object initializes;
     * random() throws on an empty list.
     */
    var avatar = Preference<String>("feed_avatar", iconList.random(Random))
        private set
    val isNicknameEmpty: Boolean
        get() = nickname.get().isEmpty()
}
