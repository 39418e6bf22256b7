package ui.media

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.loader.ItemLoader
import app.spider.MediaItem
import app.spider.Spider
import com.lanmetec.component.runIfTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class MediaListViewModel(val spider: Spider) : ViewModel() {
    var page = 0
        private set
    var pageSize = 20
        private set
    var primaryLoader = ItemLoader { this }
        private set
    var fallbackLoader = ItemLoader { this }
        private set
    val items: SnapshotStateList<MediaItem> = mutableStateListOf<MediaItem>()

    // The first page goes through primaryLoader, later pages through fallbackLoader.
    private fun loadItems() {
        (if (page == 0) primaryLoader else fallbackLoader).load {
            val data = loadFromSpider()
            logger.addListener { "load data.size = ${data.size}" }
            // An empty page leaves items untouched; non-empty pages are appended after earlier
            // ones.
            runIfTrue(data.isNotEmpty()) {
                this.items.addAll(data)
            }
        }
    }

    /**
     * Runs the fetch on the IO dispatcher with the current page and pageSize.
     */
    private suspend fun loadFromSpider(): List<MediaItem> = withContext(Dispatchers.IO) {
        spider.fetchMediaList(page, pageSize)
    }

    fun nextPage() {
        // Incremented before loading, so the first nextPage call fetches page 1, after page 0.
        page++
        loadItems()
    }

    fun resetPage() {
        page = 0
        loadItems()
    }

}
