/*
 * Tests the share and delete buttons of ImageDetailLocalFile on a file in the app's files
 * directory. A second class checks navigation to the full-screen picture route and back, through
 * NavHostControllerHolder in a launched MainActivity.
 */
package imagedetail

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.navigation.NavHostControllerHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppScreen
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageDetailTest {
    @get:Rule
    val rule = createComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theLocalPictureIsSharedThroughTheFileProviderAndDeleted() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Three bytes are enough, since only the share intent and the deletion are checked, not
        // the image.
        val file = File(context.filesDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        rule.setContent { ImageDetailLocalFile(file.path) }
        rule.onNodeWithText("分享作品").performClick()
        // Sharing starts an activity, whose intent is read back from the shadow application.
        val shared = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("image/*", shared.type)
        // The stream uri is served under the app's provider authority, not as a plain file path.
        assertEquals("com.velvono.miniworld.mandiprovider", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        rule.onNodeWithText("删除").performClick()
        assertFalse(file.exists())
    }
}

@RunWith(RobolectricTestRunner::class)
class PictureRouteTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    @get:Rule(order = 0)
    val app = AppScreen(rule)

    @Test
    fun aPictureOpensFullScreenAndItsCloseButtonGoesBack() {
        app.launch(agreed = true)
        app.waitForText("拯救")
        // Navigation runs on the main thread inside onActivity. The image path goes in as the
        // route's argument.
        app.scenario!!.onActivity { NavHostControllerHolder.navigateWithParam("picture_web", "res/item_log.png") }
        app.waitForText("×")
        val controller = NavHostControllerHolder.getNavHostController()!!
        // The route pattern and the back stack entry show that the path arrived as param_keyword.
        assertEquals("picture_web/{param_keyword}", controller.currentDestination!!.route)
        assertEquals("res/item_log.png", controller.currentBackStackEntry!!.arguments!!.getString("param_keyword"))
        rule.onNodeWithText("×").performClick()
        rule.waitForIdle()
        // The close button pops back to the main route.
        assertEquals("app_main_route", controller.currentDestination!!.route)
    }
}
