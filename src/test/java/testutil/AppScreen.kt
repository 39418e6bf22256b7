package testutil

import ads2.store
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import app.main.preferences
import com.velvono.miniworld.ui.MainActivity
import org.robolectric.shadows.ShadowLooper
import sites.SiteStandIn
import java.util.concurrent.TimeUnit

/**
 * Starts the launcher, with the site stand-in answering for the video and article sites, and waits
 * for what it shows; ads on or off by the app's own stored flag.
 */
class AppScreen(private val rule: ComposeTestRule) {
    var scenario: ActivityScenario<MainActivity>? = null

    fun launch(agreed: Boolean, ads: Boolean = false): ActivityScenario<MainActivity> {
        preferences.putBoolean("doc_private", agreed)
        store.putBoolean("ad_enable", ads)
        SiteStandIn.start()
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

    /** Like waitForText, for what the semantics tree doesn't show (Android views, state). */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // the effects' delays run on the test's own clock
            rule.mainClock.advanceTimeBy(100)
            rule.waitForIdle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("no $what")
    }

    /** The Android views of the screen of the given type, those inside composables included. */
    fun <T : View> views(type: Class<T>): List<T> {
        val found = ArrayList<T>()
        fun walk(v: View) {
            if (type.isInstance(v)) found += type.cast(v)
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        scenario!!.onActivity { walk(it.window.decorView) }
        return found
    }

    fun close() = scenario?.close()
}
