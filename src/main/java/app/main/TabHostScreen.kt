/*
 * Compose screens for the app's main entry: a keyed wiki guess list, the tabbed main screen and a
 * scrolling homepage. TabMainScreen wraps its tab layout in a bottom sheet whose content shows a
 * media list for a fixed search keyword plus an exit button. The tab body stacks an indicator and
 * floating action buttons above a pager, and both tab composables share one remembered
 * MainScreenViewModel and one tab-count state. The homepage lists a header, video news and
 * handbook items, and adds a media list only when ads are enabled.
 */
package app.main

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.nav.PokeMainHolder
import app.bilibili.BilibiliSearchPageSpider
import app.image.AppButton
import app.theme.ThemeTokens
import app.theme.headerHeight
import app.theme.paddingLarge
import app.theme.getTypography
import app.data.ViewModelFactory
import ui.guess.GuessQuestionListScreen
import app.dialogs.bottomSheet
import app.dialogs.boxHintWrap
import app.dialogs.btnFiveStar
import ads2.AdConfigure
import ui.media.MediaListScreen
import ui.media.MediaListItems
import ui.media.provideMediaListViewModel
import ui.wiki.WikiViewModel
import handbook.ui.addHandbookItems
import handbook.ui.addVideoNews
import com.tiny.compose.ui.R
import com.lanmetec.component.ResourceHelper
import com.lanmetec.component.findActivity

@ExperimentalFoundationApi
@Composable
fun MiniWikiGuessListScreen(wikiModelKey: String) {
    // Using wikiModelKey both as the view model key and for the factory gives each distinct key
    // its own WikiViewModel in the current owner, so screens with different keys do not share
    // state; 6 is handed to GuessQuestionListScreen unchanged.
    val model: WikiViewModel = viewModel(
        key = wikiModelKey,
        factory = ViewModelFactory(wikiModelKey)
    )
    GuessQuestionListScreen(model, 6)
}

@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun TabMainScreen() {
    // remember keeps one MainScreenViewModel across recompositions, but not across configuration
    // changes, since it is not obtained through viewModel().
    val mainViewModel = remember {
        MainScreenViewModel()
    }

    // Runs on every recomposition of TabMainScreen, passing a shared supplier object instead of a
    // new lambda.
    PokeMainHolder.pokeMainLogger.log(TabMainRedrawLogger)

    val context = LocalContext.current
    bottomSheet(
        dialogContent = {
            val spider = BilibiliSearchPageSpider().apply {
                keyword = "迷你世界 冰原"
            }
            PokeMainHolder.pokeMainLogger.log {
                "sheetContent redraw ${spider.sourceName}"
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(ThemeTokens.spacing.paddingLarge),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = ResourceHelper.getString(R.string.app_bilibili_intro),
                        style = ThemeTokens.getTypography().h6
                    )
                }
                // weight(1f) gives the media list whatever height the title row and exit button
                // leave, so the button stays at the bottom of the sheet.
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    PokeMainHolder.pokeMainLogger.log(SheetContentInitLogger)
                    MediaListScreen(spider = spider, itemsPerRow = 1)
                }
                AppButton("退出软件") {
                    // findActivity can return null when the context has no activity behind it, and
                    // then the click does nothing.
                    context.findActivity()?.finish()
                }
            }
        }
    ) {
        // The count is seeded from the view model only on first composition and restored after
        // recreation, so later changes to mainViewModel.tabCount are not seen; TabIndicator reads
        // the value while TabPager gets the state itself.
        val tabCount = rememberSaveable { mutableStateOf(mainViewModel.tabCount) }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier.weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter
            ) {
                TabIndicator(tabCount.value, Modifier, mainViewModel)
                // Pinned to the bottom end, inset 12 dp from the end and raised by 1.5 header
                // heights, so the buttons float above the indicator.
                Column(
                    modifier = Modifier.align(Alignment.BottomEnd)
                        .padding(start = 0.dp, top = 0.dp, end = 12.dp,
                            bottom = ThemeTokens.header.headerHeight * 1.5f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    btnFiveStar(onClick = null)
                    // The hint bubble and its spacers appear only with ads enabled, while the
                    // five-star button is always shown.
                    if (AdConfigure.isAdEnabled()) {
                        Spacer(Modifier.size(12.dp))
                        boxHintWrap("BoxHintWrap1", "new",
                            onClick = WikiChatClickAction,
                            hint = WikiModel.instance.hintContent())
                        Spacer(Modifier.size(12.dp))
                    }
                }
            }
            TabPager(Modifier, tabCount, mainViewModel)
        }
    }
}

@Composable
fun homepage() {
    val spider = BilibiliSearchPageSpider().apply {
        keyword = "迷你世界"
    }
    // The view model is obtained even when ads are off and its items are never added to the list.
    val viewModel = spider.provideMediaListViewModel()
    LazyColumn(
        modifier = Modifier.background(
            brush = Brush.verticalGradient(
                listOf(MaterialTheme.colors.primary, MaterialTheme.colors.background)
            )
        )
    ) {
        item(content = WikiModel.instance.header())
        // WikiMediaListOpener is the callback given to the video news section, and it navigates to
        // the wiki media list with an engine key.
        addVideoNews(WikiMediaListOpener)
        addHandbookItems()
        if (AdConfigure.isAdEnabled()) {
            MediaListItems(viewModel)
        }
    }
}
