/*
 * Builds a Koin module of singletons, each bound to an interface so consumers resolve by interface
 * type, plus one NativeService factory.
 */
package com.lanmetec.component

import ads2.PrefsStore
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

object ComponentModule {
    /**
     * This is a getter, so each read builds a fresh Module with new definitions.
     */
    val componentModule: Module get() = module {
        // These two definitions read a String parameter, so it must be supplied when resolving them.
        single { (tag: String) -> TinyLogger() } bind Logger::class

        single { (tag: String) -> UserConfigService() } bind ComponentFactory::class

        single { NoOpBannerService() } bind BannerService::class

        single { PrefsStore() } bind PrefsApi::class

        single { NoOpRewardService() } bind RewardService::class

        single { NoOpAnalytics() } bind Tracker::class

        single { AdSdkImpl() } bind AdComponent::class

        single { NoOpSplashService() } bind SplashService::class

        // Unlike the singles, factory yields a new anonymous NativeService per resolution.
        factory { object : NativeService {} } bind NativeService::class
    }
}
