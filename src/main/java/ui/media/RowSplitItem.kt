/*
 * Renders one slot of a row built from a group of Media. It asks the list view model for the next
 * page once the slot shows the last loaded item. Any index at or past the group's size renders
 * nothing.
 */
package ui.media

import ads2.logger
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.spider.Media

class RowSplitItem(
    private val group: ArrayList<Media>,
    private val content: @Composable (Media) -> Unit,
    private val viewModel: MediaListViewModel,
) {
    @Composable
    fun RowItemContent(
        boxScope: BoxScope,
        i: Int,
    ) {
        if (i < group.size) {
            val mediaItem: Media = group[i]
            content(mediaItem)
            logger.log {
                "mediaListViewModelImpl.mNewsList check" + mediaItem.title + " last=" + viewModel.items.last().title
            }
            // Reaching the last loaded item triggers loading of the next page
            if (mediaItem == viewModel.items.last()) {
                // Keyed on the item count: if nextPage grows items from 20 to 40, the key changes
                // and the new last item can trigger again, while recompositions at 20 items do not
                // repeat the call.
                LaunchedEffect(viewModel.items.size) {
                    logger.log { "mediaListViewModelImpl.mNewsList last loadMore start" }
                    viewModel.nextPage()
                }
            }
        }
    }
}
