/*
 * Supplies Compose content for a media list: a header showing a native ad labelled "4399 news",
 * and each Media drawn by MediaItem.
 */
package app.bilibili

import ads.nativeAd
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.spider.Media
import ui.media.MediaItem

object Site4399WendaComposables {
    val headerItem: @Composable LazyItemScope.() -> Unit =  {
        nativeAd("4399 news")
    }

    val mediaItem: @Composable (Media) -> Unit = { item ->
        MediaItem(item)
    }
}
