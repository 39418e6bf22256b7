/*
 * Composes media detail pages: a 16:9 video area on top and a media list below it, over a vertical
 * gradient. MediaDetailScreen reads the current media from WikiStore, passes it to its view model
 * and wires up back navigation. In the player area, while the title state is non-blank, a hidden
 * web view resolves the playable URL and request headers. Clearing the title switches the same
 * slot to the video player. VideoDetailScreen skips that step and plays a given URL directly above
 * a Bilibili-backed list.
 */
package ui.media

import ui.wiki.WikiStore
import ads2.logger
import ads2.AdConfigure
import ads2.minSize
import ads2.pxToDp
import ads2.scaleToScreen
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.bilibili.BilibiliSpider
import app.image.ImageFromData
import app.image.loadingBox
import app.image.loadingOverlay
import app.navigation.NavHostControllerHolder
import app.player.VideoPlayerScreen
import app.spider.Media
import app.spider.WebViewSpider
import app.theme.ThemeTokens
import app.theme.getColors
import com.lanmetec.component.ServiceLocator
import com.lanmetec.ui.componets.webview.JSWebView
import app.model.PokeRepository


/**
 * Height of a 16:9 box whose width is minSize pixels; for example, 1600 px gives 900 px before
 * conversion to dp. Because it is lazy, it is computed once on first use and does not follow later
 * changes to minSize.
 */
private val videoHeight: Dp by lazy { pxToDp(minSize * 9 / 16).dp }

@Composable
fun MediaDetailContent(vm: MediaDetailViewModel) {
    vm.contentLambda()
}

@Composable
fun MediaDetailScreen() {
    // Logged on every recomposition of this screen.
    logger.log { "NavHost MediaDetailScreen redraw" }

    // Only a Media is handled. A null item renders nothing and registers no BackHandler, so
    // back keeps its default behaviour. A non-null item of another type makes the cast throw.
    val item = WikiStore.media
    item?.let { wiki ->
        val vm = wiki.detailViewModel()
        // Runs on each recomposition, so the view model is given the stored item again every time
        // this screen redraws.
        vm.updateMedia(wiki)
        MediaDetailContent(vm = vm)

        // 返回上一级
        BackHandler {
            // Navigation happens first, then the interstitial request follows with an empty
            // completion callback.
            NavHostControllerHolder.goBack()
            AdConfigure.tryShowInterstitial("media detail", 2) {}
        }
        // Shows the view model's loading flag over the detail content.
        loadingOverlay(vm.lazyHolder.loading)
    }

}

/**
 * 获取 videoUrlToPlay 的 Compose 函数。
 * 如果标题不空，显示标题的web，不然显示video 播放器。
 */
@Composable
fun MediaDetailVideoPlayerContent(vm: MediaDetailViewModel, spider: WebViewSpider) {
    // Saveable, so the resolved URL survives recreation. cookieHeaders below uses plain remember
    // and starts empty again afterwards.
    val videoUrlToPlay = rememberSaveable { mutableStateOf("") }
    logger.log { "videoUrlToPlay = $videoUrlToPlay" }
    val cookieHeaders = remember {
        mutableStateOf(HashMap<String, String>())
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(videoHeight)
    ) {
        // A non-blank title means the URL is not resolved yet; the else branch plays whatever
        // videoUrlToPlay holds.
        if (!vm.titleState.value.isBlank()) {
            // 解析 videoUrlToPlay 是不可见的。
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(videoHeight)
            ) {
                MediaWebViewFixHeight(
                    vm.titleState,
                    200,
                ) { jw: JSWebView, url: String ->
                    val headers = jw.getRequestHeaders()
                    spider.webViewLoader(url, jw) { xpath ->
                        if (url.isNotEmpty()) {
                            // Setting the URL and headers and clearing the title in this callback
                            // switches this Box to the player branch on the next recomposition.
                            // The web view is destroyed because the branch hosting it leaves
                            // composition.
                            videoUrlToPlay.value = url
                            vm.titleState.value = ""
                            cookieHeaders.value = headers
                            jw.destroyWebView()
                        }
                    }
                }
                // Drawn after the web view in the same Box, so the icon (or empty data when media
                // is null) covers the page being resolved.
                ImageFromData(
                    data = vm.media?.icon ?: "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // Semi-transparent spinner layer over the icon, using onBackground at 0.8 alpha
                // and sized by scaleToScreen(0.25f).
                loadingBox(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ThemeTokens.getColors().onBackground.copy(0.8f)),
                    size = scaleToScreen(0.25f).dp
                )
            }
        } else {
            // 播放视频
            VideoPlayerScreen.composePlayer(
                videoUrlToPlay, vm.media?.title ?: "", videoHeight, headers = cookieHeaders
            )
        }
    }
}


/**
 * Tapping a list item passes it to vm.updateMedia, the same entry point MediaDetailScreen uses for
 * the stored media.
 */
@Composable
fun MediaDetailVideoPlayerScreen(vm: MediaDetailViewModel, spider: WebViewSpider) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                Brush.verticalGradient(
                    listOf(MaterialTheme.colors.primary, MaterialTheme.colors.background)
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 包含Title 播放器的区域
        MediaDetailVideoPlayerContent(vm, spider)

        // Title 播放器 下面 详细信息
        MediaListScreen(
            modifier = Modifier.padding(6.dp),
            spider = spider,
            mediaItemContent = { media -> MediaItem(item = media, onClick = { vm.updateMedia(media) }) }
        )
    }
}

/**
 * Plays url directly, with no web-view resolution and no headers; title and keyword default to
 * empty.
 */
@Composable
fun VideoDetailScreen(url: String, title: String = "", keyword: String = "") {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                Brush.verticalGradient(
                    listOf(MaterialTheme.colors.primary, MaterialTheme.colors.background)
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keyed on url, so a new url replaces the player state instead of keeping the old value.
        val videoPlayerController = remember(url) {
            mutableStateOf(url)
        }

        VideoPlayerScreen.composePlayer(
            videoPlayerController, title, videoHeight
        )

        // Not remembered, so a new spider is built and given the keyword on every recomposition of
        // this Column.
        val bilibiliSpider = BilibiliSpider()
        bilibiliSpider.setKeyword(keyword)
        MediaListScreen(spider = bilibiliSpider)
    }
}
