package app.ui.nav

import com.lanmetec.component.PersonalAdsListener
import com.lanmetec.component.ServiceLocator

internal object PokeMainHolder {
    private val pokeMainLazy = ServiceLocator.logger("PokeMainActivity")

    val pokeMain: PersonalAdsListener
        get() = pokeMainLazy.value
}
