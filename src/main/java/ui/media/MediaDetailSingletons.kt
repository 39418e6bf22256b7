package ui.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import ui.wiki.WikiStore

/**
 * The detail a media item gets when its view model draws nothing of its own: its page.
 */
internal object MediaDetailSingletons {
    val pageDetail: @Composable () -> Unit = {
        val url = remember(WikiStore.media) { mutableStateOf(WikiStore.media?.url ?: "") }
        MediaWebViewFixHeight(url, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
