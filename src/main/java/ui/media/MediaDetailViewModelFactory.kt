/*
 * Creates a ViewModel by reflectively loading the class named vmClassName, ignoring the requested
 * modelClass.
 */
package ui.media

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MediaDetailViewModelFactory(private val vmClassName: String) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return Class.forName(vmClassName).newInstance() as T
    }
}
