package ui.media

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.spider.MediaItem

class RowSplitItem(
    private val group: ArrayList<MediaItem>,
    private val content: @Composable (MediaItem) -> kotlin.Unit,
    private val viewModel: MediaListViewModel,
) {
    @Composable
    fun RowItemContent(
        boxScope: BoxScope,
        i: kotlin.Int,
    ) {
        // Slots at or beyond the group size render nothing.
        if (i < group.size) {
            val mediaItem: MediaItem = group[i]
            content(mediaItem)
            ui.media.getLogger.log {
                "mediaListViewModelImpl.mNewsList check" + mediaItem.getTitle() + " last=" + viewModel.items.last().getTitle()
            }
            // Reaching the last loaded item triggers loading of the next page
            if (mediaItem == viewModel.items.last()) {
                // Keyed on the item count, so the next page is requested once per list size and
                // again only after the list grows.
                LaunchedEffect(viewModel.items.size) {
                    ui.media.getLogger.log { "mediaListViewModelImpl.mNewsList last loadMore start" }
                    viewModel.nextPage()
                }
            }
        }
    }
}
