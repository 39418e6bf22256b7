/*
 * Exposes a ServiceLocator logger for a fixed tag, read from its holder on each access.
 */
package app.ui.nav

import com.lanmetec.component.Logger
import com.lanmetec.component.ServiceLocator

internal object PokeMainHolder {
    private val pokeMainLazy = ServiceLocator.logger("PokeMainActivity")

    val pokeMainLogger: Logger
        get() = pokeMainLazy.value
}
