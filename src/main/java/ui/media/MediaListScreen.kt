/*
 * Renders media entries in Compose as row cards or grid tiles and builds a lazy list that groups
 * them into rows, with native ad rows and loading footers. MediaListItems reads the items and two
 * loader flags from a MediaListViewModel, and calls resetPage once while the list is empty.
 * MediaListScreen hosts that builder in a LazyColumn, taking either a view model or a Spider that
 * provides one. MediaTabListScreen keeps a selected tab index and shows the list for the spider at
 * that index in two columns. Default clicks open the "news_detail" route through WikiStore, and
 * the row card's default first tries an interstitial.
 */
package ui.media

import ads2.logger
import ads.nativeAd
import ads2.AdConfigure
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.image.ImageFromData
import app.image.SpacerFix
import app.image.RowSplit
import app.spider.Media
import app.spider.Spider
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.disabledAlpha
import app.theme.paddingTiny
import app.theme.getShapes
import app.theme.getTypography
import coil.size.Size
import com.lanmetec.component.ServiceLocator
import ui.wiki.WikiStore

/**
 * List footer whose text follows the loader flag: "Loading More" while loading.value is true,
 * "Bottom" otherwise. Reading the state here makes the footer recompose when the flag changes.
 */
@Composable
fun LoadingMore(loading: MutableState<Boolean>) {
    Box(
        modifier = Modifier
            .padding(ThemeTokens.spacing.paddingTiny)
            .alpha(ThemeTokens.opacity.disabledAlpha)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = if (loading.value) {
                "Loading More"
            } else "Bottom",
            color = ThemeTokens.getColors().onPrimary.copy(alpha = 0.6f)
        )
    }
}

/**
 * Row-style card: a thumbnail with overlays on the left and text on the right. The default click
 * runs tryShowInterstitial with an empty callback, then navigates as the next statement, so
 * navigation does not wait on that callback.
 */
@Composable
fun MediaItem(
    item: Media, onClick: (Media) -> Unit = {
        AdConfigure.tryShowInterstitial("view_video", 2) {}
        WikiStore.forItem(item).to("news_detail")
    }
) {
    // The shape is used only by the shadow; the background is not clipped to it.
    val shape = ThemeTokens.getShapes().large
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(3.dp, shape = shape)
            .background(ThemeTokens.getColors().background)
            .clickable {
                onClick(item)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The right-hand column fills this fixed 72.dp height, which gives the weighted spacers
        // below a definite amount of free space to share.
        Row(
            modifier = Modifier.height(72.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Layers the thumbnail, the tag chips at top-start and the duration badge at
            // bottom-end, in that drawing order.
            Box(contentAlignment = Alignment.TopStart) {
                // The image is requested at 480 by 480 and cropped to fill the 144 by 81 dp slot.
                ImageFromData(
                    item.icon,
                    modifier = Modifier.width(144.dp).height(81.dp),
                    size = Size(480, 480),
                    contentScale = ContentScale.Crop,
                )

                Row {
                    item.tags.forEach { tag ->
                        Text(
                            text = tag,
                            modifier = Modifier
                                .background(
                                    ThemeTokens.getColors().secondary,
                                    shape = RoundedCornerShape(bottomEnd = 5.dp)
                                )
                                .padding(start = 2.dp, end = 2.dp),
                            color = ThemeTokens.getColors().onSecondary, style = ThemeTokens.getTypography().caption
                        )
                    }
                }

                // A blank duration, including one that is only whitespace, hides the badge
                // completely.
                if (item.duration.isNotBlank()) {
                    Box(modifier = Modifier.padding(2.dp).align(Alignment.BottomEnd)) {
                        Text(
                            item.duration,
                            modifier = Modifier
                                .background(
                                    ThemeTokens.getColors().onBackground.copy(alpha = 0.95f),
                                    shape = RoundedCornerShape(2.dp)
                                )
                                .padding(start = 2.dp),
                            color = ThemeTokens.getColors().background,
                            style = ThemeTokens.getTypography().overline
                        )
                    }
                }
            }

            SpacerFix(6)

            Column(
                modifier = Modifier.fillMaxHeight().fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    item.title,
                    modifier = Modifier.padding(top = 2.dp),
                    color = ThemeTokens.getColors().onBackground, style = ThemeTokens.getTypography().subtitle2
                )
                // The date and its 2-unit gap appear only for a non-blank date.
                if (item.date.isNotBlank()) {
                    SpacerFix(2)
                    Text(
                        item.date,
                        color = ThemeTokens.getColors().onBackground.copy(alpha = 0.6f),
                        style = ThemeTokens.getTypography().caption
                    )
                }
                // Weighted spacers split the leftover height equally. With bottomDes present there
                // are three of them, so each takes a third; without it there are two, so each
                // takes half.
                Spacer(modifier = Modifier.weight(1f))

                Text(
                    item.des,
                    modifier = Modifier.alpha(ThemeTokens.opacity.disabledAlpha),
                    color = ThemeTokens.getColors().onBackground, style = ThemeTokens.getTypography().caption,
                    overflow = TextOverflow.Ellipsis
                )

                Spacer(modifier = Modifier.weight(1f))
                // Checked with isNotEmpty, so a whitespace-only bottomDes still takes a line and
                // adds a third spacer.
                if (item.bottomDes.isNotEmpty()) {
                    Text(
                        item.bottomDes,
                        modifier = Modifier.alpha(ThemeTokens.opacity.disabledAlpha),
                        color = ThemeTokens.getColors().onBackground, style = ThemeTokens.getTypography().caption,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(modifier = Modifier.weight(1f))
                }
                SpacerFix(6)
            }
        }
    }
}

/**
 * Grid tile: a 96.dp image with tags on top, and a title block drawn over the bottom of it because
 * of BottomCenter alignment. The default click navigates without trying an interstitial. Clipping
 * comes before the border, so both the content and the outline follow the shape.
 */
@Composable
fun MediaItemInGrid(
    item: Media, onClick: (Media) -> Unit = { WikiStore.forItem(item).to("news_detail") }
) {
    val shape = ThemeTokens.getShapes().large

    Box(
        modifier = Modifier.clip(shape).border(1.dp, ThemeTokens.getColors().onSurface, shape).clickable {
            onClick(item)
        },
        contentAlignment = Alignment.BottomCenter
    ) {
        ImageFromData(
            item.icon,
            modifier = Modifier.fillMaxWidth().height(96.dp),
            contentScale = ContentScale.Crop,
        )

        Row {
            item.tags.forEach { tag ->
                Text(
                    text = tag,
                    modifier = Modifier
                        .background(
                            ThemeTokens.getColors().secondary,
                            shape = RoundedCornerShape(bottomEnd = 5.dp)
                        )
                        .padding(start = 2.dp, end = 2.dp),
                    color = ThemeTokens.getColors().onSecondary, style = ThemeTokens.getTypography().caption
                )
            }

        }
        // The date is drawn even when empty. It is placed before the title column, so the column
        // draws above it where they overlap.
        Text(
            item.date,
            modifier = Modifier.alpha(ThemeTokens.opacity.disabledAlpha).background(
                ThemeTokens.getColors().background,
                shape = RoundedCornerShape(topStart = 5.dp)
            ).padding(start = 2.dp, end = 2.dp).align(Alignment.BottomEnd),
            color = ThemeTokens.getColors().onBackground, style = ThemeTokens.getTypography().caption
        )

        Column(
            modifier = Modifier.background(ThemeTokens.getColors().surface.copy(alpha = 0.95f))
                .wrapContentHeight()
                .fillMaxWidth().padding(2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                item.title,
                modifier = Modifier.fillMaxWidth(),
                color = ThemeTokens.getColors().onSurface.copy(alpha = 0.9f),
                style = ThemeTokens.getTypography().subtitle2,
                textAlign = TextAlign.Center
            )

            // The description and bottomDes lines are added only when non-empty, so the
            // translucent block shrinks to the title alone.
            if (item.des.isNotEmpty()) {
                Text(
                    item.des,
                    modifier = Modifier.alpha(ThemeTokens.opacity.disabledAlpha),
                    style = ThemeTokens.getTypography().caption,
                    overflow = TextOverflow.Ellipsis
                )
            }
            if (item.bottomDes.isNotEmpty()) {
                Text(
                    item.bottomDes,
                    modifier = Modifier.alpha(ThemeTokens.opacity.disabledAlpha),
                    style = ThemeTokens.getTypography().caption,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Emits lazy items in this order: a refresh trigger, an optional loading line, rows of itemsPerRow
 * entries with ad rows between them, and a footer. nativeRow is (offset, period) in row numbers,
 * and the padding values are in dp.
 */
fun LazyListScope.MediaListItems(
    mediaListViewModelImpl: MediaListViewModel,
    mediaItemContent: @Composable (Media) -> Unit = {
        MediaItem(it)
    },
    itemsPerRow: Int = 1,
    horizontalPadding: Int = 6,
    bottomPadding: Int = 6,
    nativeRow: Pair<Int, Int> = 3 to 10
) {
    item {
        // The flag is remembered inside this first lazy item, so resetPage runs once while the
        // list is empty rather than on every recomposition. The flag lasts only as long as this
        // item stays composed, and starts again for another view model (a tab's other spider).
        var refreshIfNeeded = remember(mediaListViewModelImpl) { mutableStateOf(false) }
        if (mediaListViewModelImpl.items.isEmpty() && refreshIfNeeded.value == false) {
            logger.log { "MediaListItems refresh items=${mediaListViewModelImpl.items.size}" }
            mediaListViewModelImpl.resetPage()
            refreshIfNeeded.value = true
        }
    }


    // The loading line is only added when this builder runs while the primary loader is busy.
    if (mediaListViewModelImpl.primaryLoader.loading.value) {
        item {
            Text(
                text = "Loading List ...", color = ThemeTokens.getColors().onPrimary.copy(alpha = 0.6f)
            )
        }
    }

    val items = mediaListViewModelImpl.items

    // The range is inclusive, so one extra pass can occur. For example, 5 items at 2 per row give
    // i = 0..2 and rows [0,1], [2,3], [4]. With 4 items the pass at i = 2 collects nothing and
    // stops the loop. With no items the first pass is already empty.
    for (i in (0..items.size / itemsPerRow)) {

        val row = arrayListOf<Media>()
        // This half-open range covers exactly one row's slots. The j < items.size check trims the
        // last row when it is short.
        for (j in (i * itemsPerRow..<(i * itemsPerRow + itemsPerRow))) {
            if (j < items.size) {
                row.add(items[j])
            }
        }
        // An empty row only happens past the end of the list, so stopping here emits no blank row
        // or trailing ad.
        if (row.isEmpty()) {
            break
        }
        // an ad row is inserted every nativeRow.second rows, at offset nativeRow.first
        if (i % nativeRow.second == nativeRow.first) {
            // With the default 3 to 10, ads come before rows 3, 13, 23 and so on, meaning ahead of
            // the 4th, 14th, 24th row. A list of fewer than four rows shows no ad.
            item {
                nativeAd(
                    "MediaListScreen",
                    modifier = Modifier.padding(
                        start = horizontalPadding.dp, end = horizontalPadding.dp, bottom = bottomPadding.dp
                    ).shadow(3.dp, shape = ThemeTokens.getShapes().large)
                        .background(ThemeTokens.getColors().background),
                )
            }
        }
        // Each row is one lazy item. RowSplit gets the column count and padding and calls back
        // with a column index, which RowSplitItem receives together with this row's entries.
        item {
            RowSplit(itemsPerRow, horizontalPadding, Modifier.padding(start = horizontalPadding.dp, end = horizontalPadding.dp, bottom = bottomPadding.dp)) { column ->
                RowSplitItem(row, mediaItemContent, mediaListViewModelImpl).RowItemContent(this, column)
            }
        }
    }

    // The footer is always the last item, and its text follows the fallback loader, not the
    // primary one.
    item {
        LoadingMore(mediaListViewModelImpl.fallbackLoader.loading)
    }
}

/**
 * This overload gets the view model from the spider and keeps the default ad placement.
 */
@Composable
fun MediaListScreen(
    modifier: Modifier = Modifier, spider: Spider, mediaItemContent: @Composable (Media) -> Unit = {
        MediaItem(it)
    }, itemsPerRow: Int = 1
) {
    MediaListScreen(
        modifier = modifier, mediaListViewModelImpl = spider.provideMediaListViewModel(),
        mediaItemContent = mediaItemContent, itemsPerRow = itemsPerRow
    )
}

/**
 * Hosts MediaListItems in a LazyColumn inside a Box that takes the caller's modifier.
 */
@Composable
fun MediaListScreen(
    modifier: Modifier = Modifier,
    mediaListViewModelImpl: MediaListViewModel,
    mediaItemContent: @Composable (Media) -> Unit = {
        MediaItem(it)
    },
    itemsPerRow: Int = 1,
    nativeRow: Pair<Int, Int> = 3 to 10
) {
    // The list state is remembered by call position. When MediaTabListScreen switches spiders,
    // this state object is kept, so the scroll position carries over to the new list.
    val listState = rememberLazyListState()
    // This local logger shadows the imported one for the rest of this function.
    val logger by ServiceLocator.logger("WikiList")
    // Runs on every recomposition and logs the current item count.
    logger.log {
        "MediaListScreen redraw isLoading=${mediaListViewModelImpl.items.size}"
    }
    Box(
        modifier = modifier, contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(state = listState) {
            MediaListItems(
                mediaListViewModelImpl, mediaItemContent = mediaItemContent, itemsPerRow = itemsPerRow,
                nativeRow = nativeRow
            )
        }
    }
}

/**
 * Tabbed media lists. The default item content overrides MediaItem's click so that it navigates
 * without the interstitial. spiders needs an entry for every tab index, or the lookup below
 * throws.
 */
@Composable
fun MediaTabListScreen(
    tabNames: ArrayList<String>,
    spiders: ArrayList<Spider>,
    mediaItemContent: @Composable (Media) -> Unit = {
        MediaItem(it, onClick = { mi ->
            WikiStore.forItem(mi).to("news_detail")
        })
    }
) {
    // Starts on the first tab. Only the index is stored, so view models come from the spiders each
    // time.
    var selectedIndex = remember { mutableStateOf(0) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.background(ThemeTokens.getColors().primary)
        ) {
            // The weight makes the tab row fill the width of the primary-coloured row.
            TabRow(
                selectedTabIndex = selectedIndex.value, modifier = Modifier.weight(1f)
            ) {
                tabNames.forEachIndexed { i, name ->
                    Tab(selected = selectedIndex.value == i,
                        modifier = Modifier.padding(12.dp),
                        onClick = {
                            selectedIndex.value = i
                        }) {
                        Text(name)
                    }
                }
            }
        }

        // Changing tabs recomposes with another spider. MediaListItems keys its refresh flag on
        // the view model, so a new, empty list triggers its own resetPage.
        val spider = spiders[selectedIndex.value]

        // Tabbed lists always use two entries per row and the default ad placement.
        MediaListScreen(
            spider = spider,
            mediaItemContent = mediaItemContent,
            itemsPerRow = 2
        )
    }
}
