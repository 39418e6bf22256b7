package ads

import android.widget.TextView
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.shop.ShopGoodsCache
import com.lanmetec.component.adComponent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.AppScreen

/**
 * The wiki list's native bar and shop goods row, with a house ad and a good given as the remote
 * config would give them.
 */
@RunWith(RobolectricTestRunner::class)
class HouseAdTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    @get:Rule(order = 0)
    val app = AppScreen(rule)

    @Before
    fun remoteConfig() {
        AdRepository.loadedAds += AdRepository.parseAdList(
            org.json.JSONArray("""[{"title":"迷你盒子推荐","des":"新地图","button":"去看看","url":"https://example.com/box"}]""")
        )
        ShopGoodsCache.getItems() += JSONObject("""{"goods_name":"迷你抱枕","goods_image_url":""}""")
    }

    private fun openWikiList(ads: Boolean, nativeId: String? = null) {
        app.start(ads, until = "生物图鉴")
        // after the activity has read the ad keys
        nativeId?.let { adComponent().mAdKeyInfo.nativeInfoId = it }
        rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText("更多生物图鉴"))
        rule.onNodeWithText("更多生物图鉴").performClick()
        app.waitForText("Patch 1.2")
    }

    @Test
    fun whenTheStandInHasNoNativeTheBarFallsBackToAHouseAdAndTheGoodsShow() {
        // the stand-in answers no-ad for an empty position id
        openWikiList(ads = true, nativeId = "")
        app.waitForText("迷你抱枕")
        // three tries a second apart, on the test's clock
        app.waitFor("house ad") { app.shown("迷你盒子推荐") }
        assertEquals(0, app.views(TextView::class.java).count { it.text.toString() == "广告" })
    }

    @Test
    fun withAdsOffTheWikiListShowsNeitherAdNorGoods() {
        openWikiList(ads = false)
        var rounds = 0
        app.waitFor("rounds") { ++rounds > 40 }
        assertFalse(app.shown("迷你盒子推荐") || app.shown("迷你抱枕"))
    }
}
