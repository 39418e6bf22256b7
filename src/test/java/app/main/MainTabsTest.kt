/*
 * Drives MainActivity through AppScreen to check the bottom tabs, the exit sheet that back opens,
 * the five-star rating flow and the community entry when ads are on. The rating test registers a
 * handler for the market intent with Robolectric's package manager, then reads the started intent
 * from the shadow application. AppScreen closes the activity and stops Koin after each test.
 */
package app.main

import ads2.store
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppScreen

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * order = 0 makes AppScreen the outer rule, so its after() runs once the compose rule has
     * finished.
     */
    @get:Rule(order = 0)
    val app = AppScreen(rule)

    @Test
    fun eachTabShowsItsOwnPage() {
        app.start()
        app.waitForText("生物图鉴")
        rule.onNodeWithText("拯救").performClick()
        app.waitForText("动物")
        app.waitForText("怪物")
        rule.onNodeWithText("热门问答").performClick()
        app.waitForText("电路")
        rule.onNodeWithText("主页").performClick()
        app.waitForText("生物图鉴")
    }

    @Test
    fun backOpensTheSheetWhoseExitButtonFinishes() {
        app.start()
        // Back is sent through the activity's dispatcher on the main thread.
        app.scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        app.waitForText("退出软件")
        rule.onNodeWithText("退出软件").performClick()
        var finishing = false
        app.scenario!!.onActivity { finishing = it.isFinishing }
        assertTrue(finishing)
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so a second call will not
     * see the same intent again.
     */
    private fun storeOpened(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity

    @Test
    fun fiveStarsOpenTheStorePageAndFewerDoNot() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        // Without a resolver for the market intent, nothing would resolve it under Robolectric.
        shadowOf(context.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.store"; name = "Store" }
        })
        store.putBoolean("is_five_stared", false)
        app.start()
        rule.onNodeWithText("好评").performClick()
        app.waitForText("五星好评")
        // Sets the rating bar, which is the first node with a SetProgress action, to 2.
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(2f) }
        rule.onNodeWithText("五星好评").performClick()
        // With fewer than five stars no store page opens, yet is_five_stared is still stored.
        assertNull(storeOpened())
        assertTrue(store.getBoolean("is_five_stared"))

        // rated: the button is gone until the prefs forget it
        store.putBoolean("is_five_stared", false)
        // After a restart with the flag cleared the button is back, and tapping it without
        // touching the rating opens the market page.
        app.close()
        app.start()
        rule.onNodeWithText("好评").performClick()
        app.waitForText("五星好评")
        rule.onNodeWithText("五星好评").performClick()
        assertEquals("market://details?id=${context.packageName}", storeOpened()!!.data.toString())
    }

    @Test
    fun withAdsOnTheNewBoxOpensTheCommunity() {
        // The "new" entry is looked for only with ads on. After the permission sheet is skipped,
        // the profile screen's text shows.
        app.start(ads = true)
        app.waitForText("new")
        rule.onNodeWithText("new").performClick()
        app.waitForText("申请所需权限")
        rule.onNodeWithText("暂不使用").performClick()
        app.waitForText("完善资料")
    }
}
