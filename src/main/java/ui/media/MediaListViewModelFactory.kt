/*
 * Builds a MediaListViewModel for the given spider whatever modelClass is asked for, casting it
 * unchecked to T.
 */
package ui.media

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.spider.Spider

class MediaListViewModelFactory(private val spider: Spider) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return MediaListViewModel(spider) as T
    }
}
