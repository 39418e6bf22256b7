/*
 * Shows one scraped article. Each time the media URL changes, the page is downloaded as GBK and
 * cut down to its content block. The result is stored in linkState and drawn below the shared
 * header item in a web view inside a LazyColumn.
 */
package app.bilibili

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.http.getGbkName
import app.spider.HtmlGetter
import app.spider.Media
import app.theme.ThemeTokens
import app.theme.colors
import ui.media.MediaDetailViewModel
import ui.media.MediaWebViewStd

class Site4399WendaDetailViewModel : MediaDetailViewModel() {

    override fun updateMedia(media: Media) {
        super.updateMedia(media)
    }

    /**
     * While linkState is blank, nothing is drawn, so the screen stays empty until the load
     * finishes.
     */
    override val contentLambda: @Composable (() -> Unit)
        get() = {
            val mediaUrl = media?.url ?: ""
            LaunchedEffect(mediaUrl) {  // 当media变化时重新执行
                // Protocol-relative attribute values are rewritten to https before the page is
                // trimmed to the part framed by the content div markers.
                linkState.value = HtmlGetter().loadHtml(media?.url ?: "", getGbkName()).replaceText("\"//", "\"https://").keepBetween("<div class=\"content\">", "</div>").fixImages().html
            }

            if (!linkState.value.isBlank()) LazyColumn(
                modifier = Modifier
                    .background(ThemeTokens.colors.background)
                    .padding(6.dp)
            ) {
                item(content = Site4399WendaComposables.headerItem)
                item { MediaWebViewStd(linkState) }
            }
        }
}
