/*
 * Turns the JSON list under the self_app_ad config key into AdInfo records, keeps those that
 * shouldAdd accepts, and holds them in loadedAds. parseAdList maps each element through
 * parseAdInfo before filtering, and toJson rewrites an AdInfo under other keys.
 */
package ads

import ads2.logger
import android.app.Application
import com.lanmetec.component.ServiceLocator
import com.lanmetec.component.getJsonObjectAt
import com.lanmetec.component.getStringOrDefault
import ads2.AdConfigure
import org.json.JSONArray
import org.json.JSONObject

internal object AdRepository {
    private var cache = HashMap<String, String>()


    /**
     * Filled only by loadSelfAds; once it holds any entry, later loads are skipped.
     */
    val loadedAds = ArrayList<AdInfo>()

    private val applicationHolder = ServiceLocator.app()

    /**
     * Lazy, so the package name is read only on the first access to appId.
     */
    private val appIdHolder = lazy {
        application.applicationContext.packageName
    }

    fun parseAdList(jsonArray: JSONArray): List<AdInfo> {
        logger.log { "fetch ad createAdList:$jsonArray" }
        val adInfoList = ArrayList<AdInfo>(jsonArray.length())
        for (i in 0 until jsonArray.length()) {
            val adInfo = parseAdInfo(jsonArray.getJsonObjectAt(i))
            adInfoList.add(adInfo)
        }
        return adInfoList.filter { adInfo ->
            val shouldAdd = AdRepository.shouldAdd(adInfo, AdRepository.appId)
            logger.log { "shouldAdd ${adInfo.valid} = $shouldAdd" }
            shouldAdd
        }
    }

    fun parseAdInfo(jsonObject: JSONObject): AdInfo = with(jsonObject) {
        AdInfo(
            title = getStringOrDefault("title", ""),
            button = getStringOrDefault("button", ""),
            cover = getStringOrDefault("cover", ""),
            url = getStringOrDefault("url", ""),
            appid = getStringOrDefault("appid", ""),
            weight = runCatching { optInt("weight", 0) }.getOrDefault(0),
            des = getStringOrDefault("des", ""),
            valid = getStringOrDefault("valid", ""),
            adJson = jsonObject.toString()
        )
    }

    fun toJson(info: AdInfo): JSONObject {
        val recommend = JSONObject()
        // The target url goes out under both schema_url and url, and the button text becomes the
        // only element of unified_tags.
        recommend.put("schema_url", info.url)
        recommend.put("goods_name", info.title)
        recommend.put("has_coupon", false)
        recommend.put("unified_tags", JSONArray().apply {
            put(info.button)
        })
        recommend.put("des", info.des)
        recommend.put("appid", info.appid)
        recommend.put("url", info.url)
        recommend.put("goods_image_url", info.cover)
        recommend.put("ad_json", info.adJson)
        return recommend
    }

    val application: Application
        get() = applicationHolder.value

    val appId: String
        get() = appIdHolder.value

    fun loadSelfAds() {
        if (loadedAds.isEmpty()) {
            val list = AdConfigure.configStore.getConfig("self_app_ad", "[]")
            val adJSONArray = try {
                JSONArray(list)
            } catch (e: Throwable) {
                JSONArray()
            }
            loadedAds.addAll(parseAdList(adJSONArray))
        }
    }

    // Ads of this app are kept; ads without an appid and with a non-http target depend on canHandleUrl.
    fun shouldAdd(ad: AdInfo, appid: String) = with(ad) {
        // All other cases also pass. An ad for another app id is kept, and so is one whose valid
        // starts with http. An empty valid with a blank appid is kept too.
        this.appid == appid || (this.appid.let { id ->
            when {
                id.isBlank() && !valid.startsWith("http") -> {
                    when {
                        valid.length == 0 -> true
                        else -> canHandleUrl(valid)
                    }
                }

                else -> true
            }
        })
    }
}
