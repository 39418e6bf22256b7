/*
 * Drives the whole app under Robolectric: AppScreen starts it, compose finders click nodes by
 * their visible labels, and each step waits for text, views or a route before asserting. Classic
 * views inside the screens (TextView, JSWebView, VideoView) are checked through app.views and
 * Robolectric shadows, because compose finders cannot reach them.
 */
package ui.media

import android.app.Activity
import android.widget.TextView
import android.widget.VideoView
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import app.navigation.NavHostControllerHolder
import com.lanmetec.ui.componets.webview.JSWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppScreen
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MediaRoutesTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Order 0 is above the compose rule's default of -1, so JUnit runs AppScreen inside it and the
     * compose rule is ready before AppScreen starts the app.
     */
    @get:Rule(order = 0)
    val app = AppScreen(rule)

    @Test
    fun theQaTabListsEachSectionAndAnArticleOpensWithItsText() {
        app.start()
        rule.onNodeWithText("热门问答").performClick()
        app.waitForText("企鹅在哪里找")
        rule.onNodeWithText("电路").performClick()
        app.waitForText("自动门电路")
        rule.onNodeWithText("自动门电路").performClick()
        app.waitFor("article text") { app.views(TextView::class.java).any { "压力板接星能线" in it.text.toString() } }
    }

    @Test
    fun aVideoNewsTileListsItsVideosPagesOnScrollAndPlaysOne() {
        app.start()
        rule.onNodeWithText("新手攻略").performClick()
        app.waitForText("迷你世界 新手第一天：砍树和做工具")
        // the user's twelve videos come ten to a page: the last two load at the end of the list
        repeat(20) { if (!app.shown("迷你世界 萌眼星之旅")) rule.onNode(hasScrollAction()).performTouchInput { swipeUp() } }
        app.waitForText("迷你世界 萌眼星之旅")
        rule.onNodeWithText("迷你世界 萌眼星之旅").performClick()

        // the detail resolves the video in its web view, over the related list
        app.waitForText("迷你世界 新手第一天：砍树和做工具")
        lateinit var page: JSWebView
        app.waitFor("web view") { app.views(JSWebView::class.java).firstOrNull()?.also { page = it } != null }
        val embed = shadowOf(page).lastLoadedUrl
        assertEquals("https://player.youku.com/embed/X0112", embed)
        // what the page's player then loads, as the web view reports it
        val video = Regex("src=\"(.*?)\"").find(URL(embed).readText())!!.groupValues[1]
        rule.runOnUiThread { page.webViewClient.onLoadResource(page, video) }
        app.waitFor("player") { app.views(VideoView::class.java).any { shadowOf(it).videoURIString == video } }
        assertTrue(app.shown("迷你世界 新手第一天：砍树和做工具"))
    }

    @Test
    fun aPagesPdfDownloadLoadsTheBlobReader() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = JSWebView(activity).apply { setup(activity) }
        // The blob address is expected to make the bridge load a javascript: script that reads the
        // blob with an XHR, rather than a direct download.
        page.PdfDownloadBridge(activity).download_pdf_file("blob:https://m.bilibili.com/1", "a.pdf", "")
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith("javascript: var xhr"))
    }

    @Test
    fun withAdsOnTheHomeAndTheExitSheetListSearchResults() {
        app.start(ads = true)
        // the search results come after the news tiles and the handbook
        // (scrolled to, not swiped past: a fling can carry the list beyond it)
        val home = rule.onAllNodes(hasScrollAction()).onFirst()
        // performScrollToNode throws until the results are in the list, and runCatching turns each
        // throw into a false check.
        app.waitFor("search results") { runCatching { home.performScrollToNode(hasText("迷你世界 新手第一天：砍树和做工具")) }.isSuccess }
        app.waitForText("迷你世界 新手第一天：砍树和做工具")
        app.scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        app.waitForText("迷你世界 冰原生存：找到企鹅")
        assertTrue(app.shown("退出软件"))
    }

    @Test
    fun anUnknownKeywordShowsAnEmptyList() {
        app.start()
        app.scenario!!.onActivity { NavHostControllerHolder.navigateWithParam("wiki_media_list", "没有这个词") }
        // the stand-in answers within these rounds
        var rounds = 0
        // The counter requires more than twenty checks before a missing loading label counts, so a
        // moment before loading begins cannot end the wait.
        app.waitFor("the end of loading") { ++rounds > 20 && !app.shown("Loading List ...") }
        assertTrue(app.shown("Bottom"))
        assertEquals("wiki_media_list/{param_keyword}", NavHostControllerHolder.getNavHostController()!!.currentDestination!!.route)
        // With substring matching, any node containing 迷你世界 fails this, so not one result may be
        // listed.
        assertFalse(app.shown("迷你世界", substring = true))
    }
}
