package testutil

import ads2.store
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import app.main.preferences
import com.velvono.miniworld.ui.MainActivity
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Starts the launcher and waits for what it shows; ads on or off by the app's own stored flag.
 */
class AppScreen(private val rule: ComposeTestRule) {
    var scenario: ActivityScenario<MainActivity>? = null

    fun launch(agreed: Boolean, ads: Boolean = false): ActivityScenario<MainActivity> {
        preferences.putBoolean("doc_private", agreed)
        store.putBoolean("ad_enable", ads)
        return ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
    }

    /** Lets background work and delayed posts (the splash waits up to its time-out) run. */
    fun waitForText(text: String, substring: Boolean = false) {
        repeat(300) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            rule.waitForIdle()
            if (rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()) return
            Thread.sleep(50)
        }
        throw AssertionError("no '$text' on " + rule.onAllNodes(isRoot()).onFirst().printToString(Int.MAX_VALUE))
    }

    fun close() = scenario?.close()
}
