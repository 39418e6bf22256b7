/*
 * Robolectric tests that start the app through AppScreen with ads on or off, open a list screen
 * and check which ads appear. Ads are detected by counting visible TextViews whose text is the ad
 * label. The interstitial test calls AdConfigure.tryShowInterstitial repeatedly and checks each
 * callback result in order, moving the stored splash time back so the gap check can pass.
 */
package ads

import ads2.AdConfigure
import ads2.store
import android.widget.TextView
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testutil.AppScreen

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    @get:Rule(order = 0)
    val app = AppScreen(rule)

    /**
     * Only views that are shown count, so an ad view that exists but is hidden counts as zero.
     */
    private fun adsShown() = app.views(TextView::class.java).count { it.text.toString() == "广告" && it.isShown }

    private fun openQuizList(ads: Boolean) {
        app.start(ads)
        rule.onNodeWithText("拯救").performClick()
        app.waitForText("动物")
    }

    @Test
    fun withAdsOnTheQuizListShowsTheStandInsBanner() {
        openQuizList(ads = true)
        app.waitFor("banner") { adsShown() > 0 }
    }

    @Test
    fun withAdsOnTheWikiListsNativeBarShowsTheStandInsNative() {
        app.start(ads = true, until = "生物图鉴")
        // The target entry may be off screen, so the first scrollable node is scrolled until it is
        // found.
        rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText("更多生物图鉴"))
        rule.onNodeWithText("更多生物图鉴").performClick()
        app.waitForText("Patch 1.2")
        app.waitFor("native") { adsShown() > 0 }
    }

    @Test
    fun withAdsOffTheQuizListShowsNoAd() {
        openQuizList(ads = false)
        // the banner would have loaded within these rounds
        var rounds = 0
        // The check turns true on its 31st call, so this waits a fixed number of rounds rather
        // than for an event.
        app.waitFor("rounds") { ++rounds > 30 }
        assertEquals(0, adsShown())
    }

    @Test
    fun anInterstitialShowsOnlyPastItsWeightAndTheFullAdGap() {
        app.start(ads = true)
        val results = ArrayList<Boolean>()
        // scenario is set by app.start, so this throws if called before it.
        val tryShow = { app.scenario!!.onActivity { AdConfigure.tryShowInterstitial("test", 2) { results += it } } }
        // weights 2, 4, 6, 8 stay under 10: each only preloads
        repeat(4) { tryShow() }
        assertEquals(listOf(false, false, false, false), results)
        // 10 reaches the weight, but the splash was shown less than the gap (one minute) ago
        tryShow()
        assertEquals(false, results[4])
        // Setting the splash time 61 seconds back puts it past the one-minute gap.
        store.putLong("runThenFreeze_SplashAndCpFreezyKey", System.currentTimeMillis() - 61_000)
        tryShow()
        app.waitFor("interstitial") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // a tap closes the stand-in's full-screen ad
        app.closeFullScreenAd()
        // A sixth result means the callback for the shown ad has arrived.
        app.waitFor("show result") { results.size == 6 }
        assertTrue(results[5])
    }
}
