package testutil

import ads2.store
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import app.main.preferences
import com.velvono.miniworld.ui.MainActivity
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import sites.SiteStandIn
import java.util.concurrent.TimeUnit

/**
 * Starts the launcher, with the site stand-in answering for the video and article sites, and waits
 * for what it shows; ads on or off by the app's own stored flag. As a rule inside the compose rule,
 * it closes the activity and stops Koin after each test.
 */
class AppScreen(private val rule: ComposeTestRule) : ExternalResource() {
    var scenario: ActivityScenario<MainActivity>? = null

    fun launch(agreed: Boolean, ads: Boolean = false): ActivityScenario<MainActivity> {
        preferences.putBoolean("doc_private", agreed)
        store.putBoolean("ad_enable", ads)
        SiteStandIn.start()
        return ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
    }

    /**
     * Launches agreed, with ads on or off, and waits for the text. A full-screen ad the splash
     * shows in its place (an interstitial kept from an earlier test) is closed as a user would.
     */
    fun start(ads: Boolean = false, until: String = "拯救") {
        launch(agreed = true, ads = ads)
        if (!poll(advanceClock = false) { closeFullScreenAd(); shown(until) }) throw AssertionError(noText(until))
    }

    fun shown(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    /** Taps the stand-in's full-screen ad, if one shows: that closes it. */
    fun closeFullScreenAd() {
        val ad = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
        if (ad is TextView && ad.text.toString() == "广告") ad.performClick()
    }

    /** Lets background work and delayed posts (the splash waits up to its time-out) run. */
    fun waitForText(text: String, substring: Boolean = false) {
        if (!poll(advanceClock = false) { shown(text, substring) }) throw AssertionError(noText(text))
    }

    /** Like waitForText, for what the semantics tree doesn't show (Android views, state). */
    fun waitFor(what: String, condition: () -> Boolean) {
        // the effects' delays run on the test's own clock
        if (!poll(advanceClock = true, condition)) throw AssertionError("no $what")
    }

    /** Runs the main looper, and the compose clock if asked, a round at a time until the condition holds. */
    fun poll(advanceClock: Boolean, condition: () -> Boolean): Boolean {
        repeat(300) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (advanceClock) rule.mainClock.advanceTimeBy(100)
            rule.waitForIdle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun noText(text: String) = "no '$text' on " + rule.onAllNodes(isRoot()).onFirst().printToString(Int.MAX_VALUE)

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

    override fun after() {
        close()
        stopKoin()
    }
}
