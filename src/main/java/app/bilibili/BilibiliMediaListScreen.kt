/*
 * Shows a Bilibili search result list. Until the loader delivers text, a web search loader runs
 * beneath a gradient loading overlay. Once text arrives it is kept in saveable state, a spider is
 * built for the key, and the shared supplier is pointed at that state. The spider's view model
 * then fills a lazy list under the given title.
 */
package app.bilibili

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import app.image.loadingBox
import com.lanmetec.component.ServiceLocator
import ui.media.WebSearchLoader
import ui.media.MediaListItems
import ui.media.provideMediaListViewModel

val logger by ServiceLocator.logger("PokeMediaSpider")
@Composable
fun BilibiliMediaListScreen(key: String, modifier: Modifier = Modifier, titleContent: @Composable () -> Unit) {
    logger.log { "bilibili redraw" }
    // Holds the text handed back by WebSearchLoader, not the search key; it stays blank until the
    // loader calls back, and rememberSaveable keeps it across recreation.
    val keyword = rememberSaveable { mutableStateOf("") }
    if (keyword.value.isNotBlank()) {
        val mediaSource = BilibiliSpider()
        mediaSource.setKeyword(key)
        // The supplier lives in the companion, so every spider shares it; searchVideos parses
        // whatever it returns as the JSON result data.
        BilibiliSpider.keywordSupplier = { keyword.value }
        val viewModel = mediaSource.provideMediaListViewModel()
        Column(Modifier, Arrangement.Top, Alignment.Start) {
            titleContent()
            LazyColumn(modifier) {
                // A fixed header item sits above the media rows that MediaListItems adds from the
                // view model.
                item(content = BilibiliSpiderComposables.itemContent)
                MediaListItems(viewModel)
            }
        }
    } else {
        Box(contentAlignment = Alignment.TopStart) {
            WebSearchLoader(Modifier, key) { keyword.value = it }
            loadingBox(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(MaterialTheme.colors.primary, MaterialTheme.colors.background))).alpha(0.99f))
        }
    }
}
