package app.main

import com.lanmetec.component.AdComponent
import com.lanmetec.component.PersonalAdsListener
import com.lanmetec.component.ServiceLocator

/**
 * Both are resolved on first read of component or logger, and the casts throw if the types differ.
 */
private val loggerLazy = ServiceLocator.logger("AppMainActivity")
private val componentLazy = ServiceLocator.adComponent()

val component: AdComponent
    get() = componentLazy.value as AdComponent
val logger: PersonalAdsListener
    get() = loggerLazy.value as PersonalAdsListener
