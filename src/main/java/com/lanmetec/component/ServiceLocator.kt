/*
 * Each accessor returns a new synchronized Lazy that resolves from Koin's global container on
 * first value access. Callers must keep the returned Lazy to reuse that resolution. Logger is the
 * exception: it builds a TinyLogger rather than looking one up.
 */
package com.lanmetec.component

import android.app.Application
import org.koin.java.KoinJavaComponent

object ServiceLocator {
    fun adComponent(): Lazy<AdComponent> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<AdComponent>(AdComponent::class.java, null) }
    fun tracker(): Lazy<Tracker> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<Tracker>(Tracker::class.java, null) }
    fun app(): Lazy<Application> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<Application>(Application::class.java, null) }
    /**
     * Tag "ad" becomes "tp_log_ad".
     */
    fun logger(tag: String): Lazy<Logger> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TinyLogger().also { it.tag = "tp_log_$tag" } }
    fun log(): Lazy<Logger> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<Logger>(Logger::class.java, null) }
    fun factoryMarker(): Lazy<ComponentFactory> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<ComponentFactory>(ComponentFactory::class.java, null) }
    fun prefs(): Lazy<PrefsApi> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<PrefsApi>(PrefsApi::class.java, null) }
    fun playerPresenter(): Lazy<PlayerPresenter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<PlayerPresenter>(PlayerPresenter::class.java, null) }
}
