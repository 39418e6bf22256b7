/*
 * Creates the view model for any requested class by wrapping a new repository built from the
 * stored file name; modelClass is ignored.
 */
package app.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import ui.wiki.WikiViewModel

class ViewModelFactory(
    private val fileName: String,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return WikiViewModel(PokeRepositoryImpl(fileName)) as T
    }
}
