import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.isRoot
import androidx.test.core.app.ActivityScenario
import com.velvono.miniworld.ui.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import sites.SiteStandIn
import testutil.AppScreen
import java.io.File

/**
 * Starts the app as Android would (MiniworldApp.onCreate, then the launcher's lifecycle), agrees
 * to the privacy terms when asked (the video and article sites answer from the stand-in in
 * stubs/sites), waits for the main screen, prints its texts and saves a picture
 * of it to target/screen.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = AppScreen(rule)

    private fun settle(text: String) = app.poll(advanceClock = false) { app.shown(text) }

    @Test
    fun start() {
        SiteStandIn.start()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        if (settle("同意")) rule.onNodeWithText("同意").performClick()
        settle("拯救")
        val texts = rule.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }
        }
        println("Screen texts:")
        texts.distinct().forEach { println("  $it") }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(android.graphics.Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved target/screen.png (${view.width}x${view.height})")
        }
        scenario.close()
    }
}
