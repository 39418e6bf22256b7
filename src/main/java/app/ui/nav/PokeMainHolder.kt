package app.ui.nav

import com.lanmetec.component.PersonalAdsListener
import com.lanmetec.component.ServiceLocator

internal object PokeMainHolder {
    private val pokeMainLazy = ServiceLocator.logger("PokeMainActivity")

    /**
     * Cast on each read; throws ClassCastException if the value isn't a PersonalAdsListener.
     */
    val pokeMain: PersonalAdsListener
        get() = pokeMainLazy.value as PersonalAdsListener
}
