package ads

import ads2.AdConfigure
import ads2.logger
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.image.ImageFromData
import app.theme.ThemeTokens
import app.theme.colors
import app.theme.typography
import com.lanmetec.component.AdController
import com.lanmetec.component.AppIntentHelper
import com.lanmetec.component.findActivity
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

private const val nativeHeight = 90f
private const val maxRetry = 3

/**
 * A view group inside compose that the ad network renders into; onViewGroup gets it once.
 */
@Composable
fun androidAdView(modifier: Modifier = Modifier, onViewGroup: (ViewGroup) -> Unit) {
    AndroidView(factory = { CenteredLayoutFactory(it).also(onViewGroup) }, modifier = modifier)
}

/**
 * Loads the controller for the place, retrying a few times; the state says when to redraw.
 */
@Composable
private fun loadWithRetry(tag: String, controller: AdController<*>): Int {
    val retry = Ref.ObjectRef<androidx.compose.runtime.MutableState<Int>>().apply { element = remember { mutableStateOf(0) } }
    LaunchedEffect(controller) {
        while (retry.element.value < maxRetry) {
            if (controller.isLoaded()) {
                logger.log(AdRetryLog)
                break
            }
            controller.load(tag) { logger.log(AdRetryStatusMessage(tag, retry, controller)) }
            delay(1000)
            retry.element.value++
        }
        if (!controller.isLoaded()) logger.log(AdRetryEndMessage)
    }
    DisposableEffect(controller) { AdLoaderDisposable(controller) }
    return retry.element.value
}

/**
 * A native ad of the page; a house ad while none can be had, nothing while ads are off.
 */
@Composable
fun nativeAd(pageName: String, modifier: Modifier = Modifier) {
    if (!AdConfigure.isAdEnabled()) {
        logger.log(AdDisabledMessage)
        return
    }
    val controller = remember(pageName) { AdConfigure.getCommonMode().nextNative(pageName) }
    val retry = loadWithRetry(pageName, controller)
    val failed = retry >= maxRetry && !controller.isLoaded()
    NativeAdComposable(modifier, 4f, if (failed) null else controller, nativeHeight, pageName)
}

/**
 * The banner of the place; a house ad while none can be had, nothing while ads are off.
 */
@Composable
fun banner(place: String? = null) {
    if (!AdConfigure.isAdEnabled()) {
        logger.log(AdDisabledMessage)
        return
    }
    val tag = place ?: "banner"
    val controller = AdConfigure.adManager.banner
    val retry = loadWithRetry(tag, controller)
    if (retry >= maxRetry && !controller.isLoaded()) {
        selfAdView(60.dp, {}) { adViewSplash(it, Modifier.fillMaxWidth()) }
    } else if (controller.isLoaded()) {
        androidAdView(Modifier.fillMaxWidth()) { vg -> controller.into { vg }.showAD(tag, EmptyBooleanConsumer) }
    }
}

/**
 * The page under a banner bar.
 */
@Composable
fun BannerToolBar(title: String, content: @Composable () -> Unit) {
    Column {
        banner(title)
        content()
    }
}

/**
 * The page under a native ad bar.
 */
@Composable
fun NativeToolBar(actionValue: String, content: @Composable () -> Unit) {
    Column {
        nativeAd(actionValue)
        content()
    }
}

/**
 * One of the house ads (the remote config "self_app_ad"); onEmpty runs when there is none.
 */
@Composable
fun selfAdView(height: Dp?, onEmpty: () -> Unit, content: @Composable (AdInfo) -> Unit) {
    AdRepository.loadSelfAds()
    val ads = AdRepository.loadedAds
    if (ads.isEmpty()) {
        onEmpty()
        return
    }
    val ad = remember { ads[(System.currentTimeMillis() % ads.size).toInt()] }
    content(ad)
}

/**
 * A house ad: cover, title, description and its button; a tap opens its link.
 */
@Composable
fun adViewSplash(adInfo: AdInfo, modifier: Modifier) {
    val activity = LocalContext.current.findActivity()
    Row(
        modifier = modifier.clickable { AppIntentHelper.openIntentUrl(activity, adInfo.url) }.padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ImageFromData(data = adInfo.cover, modifier = Modifier.size(48.dp))
        Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
            Text(adInfo.title, color = ThemeTokens.colors.onBackground, style = ThemeTokens.typography.subtitle1)
            Text(adInfo.des, color = ThemeTokens.colors.onBackground, style = ThemeTokens.typography.caption)
        }
        Text(adInfo.button, color = ThemeTokens.colors.primary)
    }
}
