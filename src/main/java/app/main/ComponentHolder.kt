package app.main

import com.lanmetec.component.AdComponent
import com.lanmetec.component.Logger
import com.lanmetec.component.ServiceLocator

/**
 * Both are resolved on first read of component or logger.
 */
private val loggerLazy = ServiceLocator.logger("AppMainActivity")
private val componentLazy = ServiceLocator.adComponent()

val component: AdComponent
    get() = componentLazy.value
val logger: Logger
    get() = loggerLazy.value
