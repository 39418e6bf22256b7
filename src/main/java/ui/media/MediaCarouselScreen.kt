/*
 * Shows a 220 dp tall carousel of media items, where each page is a clickable card with a cover
 * image, title, tags, date and a centred play icon. MediaCarouselScreen seeds its state list from
 * the file-level items cache. When that cache is empty, it fetches the first page of 20 from the
 * spider on the IO dispatcher and appends the results to both lists. Each recomposition rebuilds
 * one composable per item, puts a shared ad composable at set positions, and passes them to
 * CarouselScreen along with a PagerState and a saveable current page. Until there is at least one
 * page, a loading box is shown instead.
 */
package ui.media

import ads2.AdConfigure
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.image.ImageFromData
import app.image.loadingBox
import app.spider.Media
import app.spider.Spider
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.disabledAlpha
import app.theme.getTypography
import carousel.CarouselScreen
import carousel.PagerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.wiki.WikiStore

/**
 * Process-wide cache of fetched media shared by every MediaCarouselScreen; once it is filled,
 * later screens start from it and skip the fetch.
 */
public val items: ArrayList<Media> = ArrayList()

@Composable
public fun CarouselScreenItem(item: Media, onClick: (item: Media) -> Unit = {
    WikiStore.forItem(item).to("news_detail")
  }) {
  // The whole card is the click target; by default a click calls to("news_detail") on the result
  // of WikiStore.forItem for this item.
  Box(modifier = Modifier.fillMaxSize().clickable(onClick = {
    onClick(item)
  }), contentAlignment = Alignment.BottomCenter) {
    Column(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(bottom =
        8.dp).background(Color.Black.copy(alpha = 0.6f)), verticalArrangement =
        Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
      // weight(1f) lets the image take whatever height the title text leaves in the column, so the
      // title always stays visible under it.
      val modifier = Modifier.fillMaxWidth().fillMaxHeight().weight(1f)
      ImageFromData(data = item.icon, modifier = modifier, contentScale = ContentScale.Crop)
      Text(text = item.title, modifier = Modifier.padding(top = 2.dp, bottom = 2.dp), color =
          Color.White.copy(alpha = 0.8f), textAlign = TextAlign.Center, style =
          ThemeTokens.getTypography().overline)
    }
    Box(modifier = Modifier.align(Alignment.TopEnd), contentAlignment = Alignment.TopStart) {
      Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        for (tag in item.tags) {
          Text(text = tag, modifier = Modifier.background(ThemeTokens.getColors().secondary,
              RoundedCornerShape(bottomStart = 5.dp)).padding(start = 2.dp, end = 2.dp), color =
              ThemeTokens.getColors().onSecondary, style = ThemeTokens.getTypography().caption)
        }
      }
    }
    // The date is pinned to the bottom-right corner, dimmed with the theme's disabled alpha, and
    // drawn after the column so it sits on top of it.
    Text(text = item.date, modifier = Modifier.alpha(ThemeTokens.opacity.disabledAlpha).background(ThemeTokens.getColors().background,
        RoundedCornerShape(bottomStart = 5.dp)).padding(start = 2.dp, end = 2.dp).align(Alignment.BottomEnd),
        color = ThemeTokens.getColors().onBackground, style = ThemeTokens.getTypography().caption)
    // The play icon is square, sized to 20% of the card height, and drawn last so it sits above
    // the image and the other overlays.
    val modifier = Modifier.fillMaxHeight(0.2f).aspectRatio(1f).align(Alignment.Center).alpha(0.95f)
    ImageFromData(data = "res/ic_play.png", modifier = modifier, contentScale = ContentScale.Fit)
  }
}

@Composable
public fun MediaCarouselScreen(spider: Spider) {
  val mediaItems = remember {
    mutableStateListOf<Media>().apply { addAll(items) }
  }
  // The fetch runs only while the cache is empty, once per entry into composition. Results go to
  // the state list to trigger recomposition, and to the cache for later screens.
  if (items.isEmpty()) {
    LaunchedEffect(Unit) {
      val fetched = withContext(Dispatchers.IO) { spider.fetchMediaList(page = 0, pageSize = 20) }
      mediaItems.addAll(fetched)
      items.addAll(fetched)
    }
  }
  val composables = mutableListOf<@Composable () -> Unit>()
  // From index 2 on, every tenth item is replaced by an ad when ads are enabled
  mediaItems.forEachIndexed { index, newsItem ->
    if ((index - 2) % 10 == 0 && AdConfigure.isAdEnabled()) {
      // Kotlin's remainder is negative for indices 0 and 1, so they never match. With 20 items,
      // indices 2 and 12 show the ad and those two items are not shown, so there are still 20
      // pages.
      composables.add(MediaCarouselComposables.composable)
    }
    else {
      composables.add(@Composable {
        CarouselScreenItem(newsItem)
      })
    }
  }
  Column(modifier = Modifier.height(220.dp).fillMaxWidth(), verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start) {
    // The loading box stays until the list has at least one entry, so the pager is never built
    // with maxPage below zero.
    if (composables.size > 0) {
      val currentPage = rememberSaveable { mutableStateOf(0) }
      val carouselState = remember { PagerState(newPage = currentPage.value, minPage = 0, maxPage = composables.size -
          1) }
      CarouselScreen(carouselState, composables, currentPage)
    }
    else {
      loadingBox()
    }
  }
}
