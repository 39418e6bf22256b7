@file:JvmName("ComponentRegistry")

package com.lanmetec.component

/**
 * Each value is obtained once, on the first call to its accessor.
 */
private val adComponentLazy: Lazy<AdComponent> = ServiceLocator.adComponent()

/**
 * The logger behind mandiAdLogger is requested with the "mandi_ad" tag.
 */
private val mandiAdLazy: Lazy<Logger> = ServiceLocator.logger("mandi_ad")

private val trackerLazy: Lazy<Tracker> = ServiceLocator.tracker()

fun adComponent(): AdComponent = adComponentLazy.value

fun tracker(): Tracker = trackerLazy.value

fun mandiAdLogger(): Logger = mandiAdLazy.value
