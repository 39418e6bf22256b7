/*
 * Checks the ad gating rules in ads2 under Robolectric: the weekend rule for ChannelType.OPPO, the
 * tag-keyed run helpers, the native ad rotator, and the manifest meta-data and preference readers.
 * Several tests set lazy properties of objects by reflection before calling the code that reads
 * them. The store writes decide what the helpers see, because runInDuration keeps its start time
 * under a "runInDuration_" key. Koin is stopped after each test so that each test starts from a
 * fresh context.
 */
package ads2

import com.lanmetec.component.PrefsApi
import com.lanmetec.component.StringAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
    /**
     * Stopping Koin here lets the application created for the next test start it again.
     */
    @After
    fun tearDown() = stopKoin()

    /** Gives a `by lazy` property of an object a value, as if its first read had computed it. */
    private fun setLazy(owner: Any, name: String, value: Any) {
        // Kotlin keeps a `by lazy` property in a private field named `<name>$delegate` that holds
        // the Lazy, so setAccessible is needed to read it.
        val field = owner.javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }
        val lazy = field.get(owner)
        // Writing the delegate's `_value` makes the Lazy count as initialized, so later reads
        // return this value and the initializer does not run. This works whether or not the
        // property was read before.
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, value)
    }

    /**
     * Moves today's calendar to the given weekday of the current week; the time of day stays as it
     * is.
     */
    private fun day(dayOfWeek: Int) = Calendar.getInstance().apply { set(Calendar.DAY_OF_WEEK, dayOfWeek) }

    @Test
    fun oppoShowsAdsOnWeekendsOnlyAndAWeekendEnablesThemForGood() {
        // This must be set before isChannel is asked, because isChannel reads channelMeta.
        setLazy(AppInfo, "channelMeta", "oppo")
        assertTrue(AppInfo.isChannel(ChannelType.OPPO))

        // Ads start off, so the Saturday call below has to turn them on itself.
        store.putBoolean("ad_enable", false)
        setLazy(AdConfigure, "calendar", day(Calendar.WEDNESDAY))
        AdConfigure.enableAdWhenWeekend()
        // On a weekday the forbid reason is "work.day" and ads stay off.
        assertEquals("work.day", AdConfigure.getAdForbidReason())
        assertFalse(AdConfigure.isAdEnabled())

        setLazy(AdConfigure, "calendar", day(Calendar.SATURDAY))
        AdConfigure.enableAdWhenWeekend()
        assertNull(AdConfigure.getAdForbidReason())
        assertTrue(AdConfigure.isAdEnabled())
        // On the weekend the enabled state is written to the stored flag, not just reported by
        // isAdEnabled.
        assertTrue(store.getBoolean("ad_enable"))
        // AppInfo is an object that outlives the test, so the channel is put back to keep later
        // tests off ChannelType.OPPO.
        setLazy(AppInfo, "channelMeta", "none")
    }

    @Test
    fun runThenFreezeCountRunsOncePerGapAndCounts() {
        // runThenFreezeCount passes the number of earlier runs to the block. It gives null while
        // the gap since the last run has not passed: 0 first, then null within 60 seconds.
        clearFreeze("t1")
        assertEquals(0, runThenFreezeCount("t1", 60) { it })
        assertNull(runThenFreezeCount("t1", 60) { it })
        // Clearing the freeze lifts the gap but keeps the count, so the next run gets 1.
        clearFreeze("t1")
        // With a gap of 0 the block runs on every call, and the count keeps rising.
        assertEquals(1, runThenFreezeCount("t1", 60) { it })
        // no gap: runs every time
        assertEquals(2, runThenFreezeCount("t1", 0) { it })
    }

    @Test
    fun runInDurationRunsOnlyInsideTheWindowFromTheFirstCall() {
        // The first call starts the window for the tag, and a second call inside the window runs
        // the block again.
        assertEquals("in", runInDuration("t2", 60) { "in" })
        assertEquals("in", runInDuration("t2", 60) { "in" })
        // Backdating the start by 61 seconds puts it outside the 60-second window, so the block is
        // skipped and the call gives null.
        store.putLong("runInDuration_t2", System.currentTimeMillis() - 61_000)
        assertNull(runInDuration("t2", 60) { "in" })
        // runOnce uses the same "runInDuration_" key. It gives false while still inside the
        // 60-second window and true once the start is 61 seconds back.
        assertFalse(runOnce("t3", 60))
        store.putLong("runInDuration_t3", System.currentTimeMillis() - 61_000)
        assertTrue(runOnce("t3", 60))
    }

    @Test
    fun theRotatorTakesTurnsBetweenLoadedNatives() {
        val first = StringAd().apply { mADStrategy.cache.value = "first" }
        val second = StringAd().apply { mADStrategy.cache.value = "second" }
        // The rotator asks the provider for the list and takes the ads in turn, wrapping round:
        // first, second, first.
        val rotator = AdConfigure.AdRotator("test").apply { provider = { arrayListOf(first, second) } }
        assertSame(first, rotator.nextNative("p"))
        assertSame(second, rotator.nextNative("p"))
        assertSame(first, rotator.nextNative("p"))
    }

    @Test
    fun metaDataAndPrefs() {
        // getLong falls back to its default both for a missing key and for a value that is not a
        // number, such as MANDI_CHANNEL's "none".
        assertEquals("none", MetaDataReader.readMetaString("MANDI_CHANNEL"))
        assertEquals(1785542400000L, MetaDataReader.getLong("MANDI_PUBLISH_TIME"))
        assertEquals(7L, MetaDataReader.getLong("MISSING", 7L))
        assertEquals(5L, MetaDataReader.getLong("MANDI_CHANNEL", 5L))

        val prefs: PrefsApi = PrefsStore()
        // uuid is made once; later calls return the same id.
        val id = prefs.uuid()
        assertEquals(id, prefs.uuid())
        assertTrue(prefs.getBoolean("personal_enable", true))
        // Preference returns its default until update stores a value. The Double case shows that
        // types other than Int are handled.
        val count = Preference("guess_count", 3)
        assertEquals(3, count.get())
        count.update(9)
        assertEquals(9, count.get())
        assertEquals(1.5, Preference("f", 1.5).get(), 0.0)
    }
}
