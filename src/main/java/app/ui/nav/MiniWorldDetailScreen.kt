/*
 * Renders the detail page for the wiki entry that WikiStore.current() returns: a scrolling list
 * with two fixed header items, then either the entry's "des" HTML in a web view or a card built
 * from its JSON fields. When ads are enabled, the card is followed by video search results. The
 * local `featured` state drives everything below it, so when a parent or tree link reassigns it,
 * the card, the search keyword and the copy-code button all recompose for the new entry. The copy
 * button and the banner sit under the list, and the back handler compares `featured` with the
 * store by name.
 */
package app.ui.nav

import ads2.logger
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ads.banner
import ads2.AdConfigure
import ads2.app
import ads2.copyToClipboard
import app.bilibili.BilibiliSpider
import app.dialogs.autoFiveStar
import app.image.AppButton
import app.image.HtmlText
import app.image.ImageFromData
import app.navigation.NavHostControllerHolder
import app.spider.HtmlGetter
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.getShapes
import app.theme.getTypography
import com.lanmetec.component.getJsonArrayItems
import com.lanmetec.component.getStringOrDefault
import handbook.ui.parentsView
import handbook.ui.treeView
import ui.media.MediaWebViewStd
import ui.media.MediaListItems
import ui.media.provideMediaListViewModel
import ui.wiki.WikiStore

object MiniWorldDetailScreen {
    @JvmStatic
    @Composable
    fun DetailContent() {
        // This sits in the composable body, so it is reached on every recomposition, including
        // each time `featured` changes.
        logger.log {
            "screen ultraman redraw"
        }
        // Local copy of the selection. The parent and tree links below replace only this value,
        // never WikiSelection, so the back handler can compare against WikiStore.current() to
        // tell whether the user has moved away from the entry they opened.
        var featured by remember { mutableStateOf(WikiStore.current()) }
        // The spider is built in the composable body, not in remember, so this runs on every
        // recomposition. The keyword follows `featured`; with a null selection the template
        // inserts the text "null".
        val searchViewModel = BilibiliSpider().also {
            it.setKeyword("迷你世界 ${featured?.name}")
        }.provideMediaListViewModel()
        // This is called from the composable body, so it is reached on each recomposition of this
        // screen.
        autoFiveStar()
        Column(
            modifier = Modifier
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            MaterialTheme.colors.primary,
                            MaterialTheme.colors.background,
                        )
                    )
                )
        ) {
            // This is a short alias for the object that supplies the two header item lambdas.
            val itemList = MiniWorldDetailComposables
            // weight(1f) lets the list take only the space that remains, so the copy button and
            // banner below keep their own height at the bottom of the column.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
                    .weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Both header items are always added, even when no entry is selected.
                item(content = itemList.itemContentOne)
                item(content = itemList.itemContentTwo)
                // With no selection the list holds only the two headers. The copy button is hidden
                // too, because `code` then resolves to "".
                if (featured != null) {
                    // A missing "des" falls back to "". isBlank also treats whitespace-only text
                    // as empty, which sends it to the card branch.
                    featured!!.json.getStringOrDefault("des", "").let {
                        if (!it.isBlank()) {
                            item {
                                val wiki = HtmlGetter(it).fixImages()
                                // The state is created fresh on each composition of this item, so
                                // it always carries the HTML just produced by fixImages.
                                MediaWebViewStd(mutableStateOf(wiki.html))
                            }
                        } else {
                            // Without a description, the entry is shown as a card built from its
                            // icon, name, body, tree links and "imgs" list.
                            item {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth(0.95f)
                                        .background(
                                            ThemeTokens.getColors().primary.copy(alpha = 0.6f),
                                            ThemeTokens.getShapes().large
                                        )
                                        .padding(6.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Choosing a parent replaces only the local `featured`, which
                                    // rebuilds this card for that entry.
                                    parentsView(featured!!.json) {
                                        featured = it
                                    }
                                    ImageFromData(
                                        featured!!.icon,
                                        modifier = Modifier
                                            .size(48.dp)
                                            .clip(ThemeTokens.getShapes().large)
                                            .border(
                                                1.dp,
                                                ThemeTokens.getColors().onSurface.copy(alpha = 0.5f),
                                                ThemeTokens.getShapes().large
                                            ),
                                        contentScale = ContentScale.Crop
                                    )
                                    Text(
                                        text = featured!!.name,
                                        modifier = Modifier
                                            .fillMaxWidth(),
                                        color = ThemeTokens.getColors().onPrimary,
                                        style = ThemeTokens.getTypography().subtitle1,
                                        textAlign = TextAlign.Center,
                                        maxLines = 1
                                    )
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth(),
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // The tree starts at depth 0 with an empty item count. A
                                        // selection there replaces `featured` just as the parent
                                        // links do.
                                        treeView(featured!!.json, 0, itemCount = "") {
                                            featured = it
                                        }
                                    }
                                    HtmlText(
                                        featured!!.body,
                                        modifier = Modifier.fillMaxWidth(),
                                        color = ThemeTokens.getColors().onPrimary,
                                        style = ThemeTokens.getTypography().subtitle1,
                                    )
                                    // Each string in "imgs" becomes a fixed 200dp-tall image.
                                    // Tapping one opens the "picture_web" route with that link as
                                    // its parameter.
                                    featured!!.json.getJsonArrayItems<String>("imgs").forEach {link->
                                        ImageFromData(
                                            link,
                                            modifier = Modifier
                                                .clickable {
                                                    NavHostControllerHolder.navigateWithParam("picture_web", link)
                                                }
                                                .fillMaxWidth()
                                                .padding(top = 6.dp)
                                                .clip(ThemeTokens.getShapes().large)
                                                .border(
                                                    1.dp,
                                                    ThemeTokens.getColors().onSurface,
                                                    ThemeTokens.getShapes().large
                                                )
                                                .height(200.dp),
                                            contentScale = ContentScale.FillWidth
                                        )
                                    }
                                }
                            }
                            // Search results appear only in the card branch and only when ads are
                            // on. The call is made directly in the list builder, not inside item,
                            // so it adds its own list entries.
                            if (AdConfigure.isAdEnabled()) {
                                MediaListItems(searchViewModel)
                            }
                        }
                    }
                }
            }
            // The receiver is nullable here, so a null selection yields "" and the button is
            // skipped.
            val code = featured?.json.getStringOrDefault("code", "")
            if (!code.isBlank()) {
                // The label shows the code in brackets, so for code "A1" it reads "...[A1]".
                AppButton("复制地图代码 [${code}]") {
                    copyToClipboard(app, code, true)
                }
            }

            // The banner is placed after the button, outside the list, so it stays fixed at the
            // bottom.
            banner()
        }
        // On the starting entry, leave the screen after an interstitial; otherwise return to that entry.
        BackHandler {
            // The check compares names, not objects, so two entries with the same name count as
            // the starting one. If both are null they are equal, and the screen is left.
            if (featured?.name==WikiStore.current()?.name) {
                // goBack is passed as the callback, so navigation happens only when the
                // interstitial call invokes it.
                AdConfigure.tryShowInterstitial("wiki detail", 1) {
                    NavHostControllerHolder.goBack()
                }
            } else {
                // This restores the opened entry. The next back press then matches and leaves the
                // screen.
                WikiStore.current().let { featured = it }
            }
        }
    }
}
