/*
 * Sets up the application process when it starts. onCreate registers the dependency bindings, then
 * configures the pager, the tracker and the ad keys, and finally installs the splash content and a
 * light Material color palette. koinModule binds each concrete class to an interface, so other
 * code can ask for the interface. The ad component and the tracker are lazies that are first read
 * inside onCreate, after startKoin has run, so any step that reads them must stay below the
 * startKoin block.
 */
package com.velvono.miniworld

import ads.setSplashToggleContent
import ads2.AdConfigure
import ads2.AppInfo
import ads2.ChannelType
import android.app.Application
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import com.velvono.common.ad.GDTAdMgr
import com.lanmetec.component.AdComponent
import com.lanmetec.component.PlayerPresenter
import app.player.VideoViewPresenter
import com.lanmetec.component.RewardService
import com.lanmetec.component.ComponentModule
import com.lanmetec.component.ComponentFactory
import com.lanmetec.component.NativeService
import com.lanmetec.component.Logger
import com.lanmetec.component.ServiceLocator
import com.lanmetec.component.TinyLogger
import com.lanmetec.component.Tracker
import com.lanmetec.component.UserConfigService
import config.UserConfig
import guess.PagerScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.bind
import org.koin.dsl.module
import splash.SplashContents
import app.theme.setLightColors
import tracking.AppTracker

class MiniworldApp : Application() {
    /**
     * Five of the seven bindings are singles, so each request for those interfaces returns the
     * same instance for the life of the process.
     */
    val koinModule = module {
        single { UserConfig() } bind NativeService::class
        single { GDTAdMgr() } bind AdComponent::class
        single { AppTracker() } bind Tracker::class
        // The first parameter is read from the holder but not used
        factory { (name: String) -> UserConfigService() } bind ComponentFactory::class
        single { TinyLogger() } bind Logger::class
        single { VideoViewPresenter() } bind PlayerPresenter::class
        // A factory gives a new RewardService hook on every request, unlike the single bindings, which
        // share one instance.
        factory { object : RewardService {} } bind RewardService::class
    }
    /**
     * Nothing is resolved while the application object is being built, because the Lazy is only
     * evaluated on the first read of adComponent in onCreate.
     */
    private val adComponentLazy: Lazy<AdComponent> = ServiceLocator.adComponent()
    val adComponent: AdComponent get() = adComponentLazy.value
    private val trackerLazy: Lazy<Tracker> = ServiceLocator.tracker()
    val tracker get() = trackerLazy.value

    override fun onCreate() {
        startKoin {
            androidContext(this@MiniworldApp)
            modules(ComponentModule.componentModule, koinModule)
        }
        PagerScope.apply {
            setCardPercent(1f)
            setNickNames(listOf("沙漠之舟", "驼铃声声", "喵萌敞篷车", "赤颜幻姬"))
        }
        // Keep setParams before init, since the params map is handed over first and init receives
        // only the context.
        tracker.setParams(hashMapOf("flurry_app_id" to "YOUR_FLURRY_API_KEY"))
        tracker.init(this)
        AdConfigure.enableAdWhenWeekend()

        // The flag picks between two ID sets, for example the detail info slot gets 103970 when it
        // is true and 101471 otherwise.
        val isHuawei = AppInfo.isChannel(ChannelType.HUAWEI)

        val adKeyInfo = adComponent.mAdKeyInfo
        adKeyInfo.setAdAppId("YOUR_GDT_APP_ID")
            .setAdAppName("迷你助手盒子")
            .setGdtHomeBannerAdId("101475")
            .setGdtDetailBannerAdId(if (isHuawei) "" else "101472")
            .setGdtDetailInfoAdId(if (isHuawei) "103970" else "101471")
            .setGdtHomeInfoAdId(if (isHuawei) "103970" else "101984")
            .setGdtDetailVideoAdId(if (isHuawei) "" else "101474")
            .setGdtHomeVideoAdId("101473")
        // The superclass onCreate runs only after Koin, the tracker and the ad keys are set up,
        // and the splash and theme setup follow it.
        super.onCreate()

        setSplashToggleContent(SplashContents.create())

        val tealColor = Color(0xFF009688)
        // primaryVariant repeats primary's value, and the secondary pair uses the same RGB with
        // alpha 0xAA (170 of 255, about 67% opacity) instead of 0xFF.
        val tealVariantColor = Color(0xFF009688)
        val onPrimaryColor = Color(0xDDFFFFFF)
        val translucentTeal = Color(0xAA009688)
        val translucentTealVariant = Color(0xAA009688)
        val onSecondaryColor = Color(0x66FFFFFF)
        val errorColor = Color(0xFFB00020)
        setLightColors(
            lightColors(
                primary = tealColor,
                primaryVariant = tealVariantColor,
                secondary = translucentTeal,
                secondaryVariant = translucentTealVariant,
                background = Color.White,
                surface = Color.White,
                error = errorColor,
                onPrimary = onPrimaryColor,
                onSecondary = onSecondaryColor,
                onBackground = Color.Black,
                onSurface = Color.Black
            )
        )
    }
}
