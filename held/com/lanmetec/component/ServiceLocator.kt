package com.lanmetec.component

import ads2.AdLogger
import android.app.Application
import org.koin.java.KoinJavaComponent

/**
 * Each call builds a new Lazy, so a Koin lookup is cached only inside the instance the caller
 * keeps.
 */
object ServiceLocator {
    fun adComponent(): Lazy<AdComponent> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<AdComponent>(AdComponent::class.java, null) }
    fun tracker(): Lazy<Tracker> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<Tracker>(Tracker::class.java, null) }
    fun app(): Lazy<Application> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<Application>(Application::class.java, null) }
    /**
     * The tag gets a prefix, e.g. "net" becomes "tp_log_net".
     */
    fun logger(tag: String): Lazy<Logger> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TinyLogger().also { it.tag = "tp_log_$tag" } }
    fun log(): Lazy<AdLogger> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<AdLogger>(AdLogger::class.java, null) }
    fun factoryMarker(): Lazy<FactoryMarker> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<FactoryMarker>(FactoryMarker::class.java, null) }
    fun adPresenter(): Lazy<AdPresenter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get<AdPresenter>(AdPresenter::class.java, null) }
}
