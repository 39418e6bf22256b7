/*
 * Pages a spider's media list into a Compose snapshot list. resetPage clears the list and loads
 * page 0; nextPage advances the page and appends the next batch. Each load runs through one of two
 * ViewModelLauncher instances, fetches on the IO dispatcher, and adds only non-empty results.
 * provideMediaListViewModel keys the ViewModel by spider class name plus sourceName, so each
 * source keeps its own instance.
 */
package ui.media

import ads2.logger
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import launcher.ViewModelLauncher
import app.spider.Media
import app.spider.Spider
import com.lanmetec.component.runIfTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

open class MediaListViewModel(val spider: Spider) : ViewModel() {
    /**
     * Page numbers start at zero. nextPage increments the page before loading, so the first call
     * after a reset fetches page 1.
     */
    var page = 0
        private set
    var pageSize = 20
        private set
    var primaryLoader = ViewModelLauncher { this }
        private set
    var fallbackLoader = ViewModelLauncher { this }
        private set
    /**
     * Compose observes this snapshot list and recomposes on addAll or clear. Only resetPage ever
     * empties it.
     */
    val items: SnapshotStateList<Media> = mutableStateListOf<Media>()

    // The first page goes through primaryLoader, later pages through fallbackLoader.
    private fun loadItems() {
        (if (page == 0) primaryLoader else fallbackLoader).launch {
            val data = loadFromSpider()
            logger.log { "load data.size = ${data.size}" }
            // An empty batch leaves items unchanged, but page stays advanced.
            data.isNotEmpty().runIfTrue {
                this.items.addAll(data)
            }
        }
    }

    /**
     * The spider call runs off the main thread, and the result returns to the launcher's context
     * before items is touched.
     */
    private suspend fun loadFromSpider(): List<Media> = withContext(Dispatchers.IO) {
        spider.fetchMediaList(page, pageSize)
    }

    fun nextPage() {
        page++
        loadItems()
    }

    fun resetPage() {
        page = 0
        // The list is cleared before loading so that page 0 does not append to stale entries.
        items.clear()
        loadItems()
    }

}

@Composable
fun Spider.provideMediaListViewModel(): MediaListViewModel {
    // The key joins the class name and sourceName, so two spiders of one class with different
    // sourceName values get separate ViewModels.
    val key = javaClass.name + sourceName
    val factory = MediaListViewModelFactory(this)
    return viewModel(MediaListViewModel::class.java, key = key, factory = factory)
}
