/*
 * Checks that the application's onCreate starts Koin and binds the ad component, the tracker, the
 * logger and the prefs. It also checks that AdKeyInfo.load reads the ad position ids from the
 * config/ad_keys.json asset, overwriting only the keys the JSON has.
 */
package com.velvono.miniworld

import ads2.AssetReader
import com.lanmetec.component.AdKeyInfo
import com.lanmetec.component.Logger
import com.lanmetec.component.PrefsApi
import com.lanmetec.component.Tracker
import com.velvono.common.ad.GDTAdMgr
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import tracking.AppTracker

@RunWith(RobolectricTestRunner::class)
class MiniworldAppTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun onCreateStartsKoinAndBindsTheAppServices() {
        // Robolectric creates MiniworldApp and runs its onCreate before the test body, so Koin is
        // already started here.
        val app = ApplicationProvider.getApplicationContext<MiniworldApp>()
        val koin = GlobalContext.get()
        assertTrue(app.adComponent is GDTAdMgr)
        assertTrue(app.tracker is AppTracker)
        assertTrue(koin.get<Tracker>() is AppTracker)
        koin.get<Logger>()
        // The PrefsApi taken from Koin stores a string and reads it back.
        koin.get<PrefsApi>().putString("k", "v")
        assertEquals("v", koin.get<PrefsApi>().getString("k"))
        val keys = app.adComponent.mAdKeyInfo
        // These ids equal what the asset load below gives, so onCreate reads the same
        // ad_keys.json.
        assertEquals("YOUR_GDT_APP_ID", keys.appId)
        assertEquals("101475", keys.key())
        assertEquals("101474", keys.posId)
        assertEquals("101473", keys.splashPosId)
    }

    @Test
    fun adKeysAssetLoadsEveryPositionAndKeepsWhatItLacks() {
        // key() returns the home banner id, and the preset "1" is replaced by the asset's value.
        val keys = AdKeyInfo().setGdtHomeBannerAdId("1").load(AssetReader().setOverridePath("config/ad_keys.json").readAssets(null))
        assertEquals("YOUR_GDT_APP_ID", keys.appId)
        assertEquals("101475", keys.key())
        assertEquals("101471", keys.nativeId())
        assertEquals("101472", keys.nativeBanner)
        assertEquals("101984", keys.nativeSelfRenderingBig)
        assertEquals("", keys.rewardPosId)
        // Only the keys present in the JSON are written, so the preset home banner id survives
        // next to splash "7".
        val partial = AdKeyInfo().setGdtHomeBannerAdId("1").load("{\"splash\":\"7\"}")
        assertEquals("1", partial.key())
        assertEquals("7", partial.splashPosId)
        // Text that is not JSON leaves the values as they were, with no exception.
        assertEquals("1", AdKeyInfo().setGdtHomeBannerAdId("1").load("not json").key())
    }
}
