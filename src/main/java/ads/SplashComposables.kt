package ads

import ads2.AdConfigure
import ads2.logger
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Ref

/**
 * Share of the smaller screen side that the splash's full-size pieces take.
 */
const val SplashFullAlpha = 0.5f

/**
 * What the splash shows behind the ad while it loads; MiniworldApp sets it at start.
 */
private var splashToggleContent: @Composable (MutableState<Boolean>) -> Unit = {}

fun setSplashToggleContent(content: @Composable (MutableState<Boolean>) -> Unit) {
    splashToggleContent = content
}

fun logSplashContent(msg: String) {
    logger.log { msg }
}

/**
 * A full-screen ad was shown: its gap starts now.
 */
fun markFullAdShown() {
    AdConfigure.onSplashFinished(true)
}

/**
 * The splash ad over the loading background, then content; when the splash fails a native ad may
 * stand above the content (SplashDoneHandler decides).
 */
@Composable
fun splash(initialized: Boolean, content: @Composable () -> Unit) {
    logger.log(SplashRedrawLog)
    val done = Ref.ObjectRef<MutableState<Boolean>>().apply { element = remember { mutableStateOf(initialized) } }
    val loading = Ref.ObjectRef<MutableState<Boolean>>().apply { element = remember { mutableStateOf(true) } }
    val nativeVisible = Ref.ObjectRef<MutableState<Boolean>>().apply { element = remember(calculation = FalseStateFactory) }
    val loadedAt = remember { Ref.IntRef() }
    if (done.element.value) {
        Column {
            if (nativeVisible.element.value) nativeAd("splash")
            content()
        }
        return
    }
    Box(modifier = Modifier.fillMaxSize()) {
        splashToggleContent(loading.element)
        androidAdView(Modifier.fillMaxSize()) { vg ->
            logSplashContent("1 showSplash start")
            AdConfigure.showSplash("splash", vg, SplashLoadedHandler(loadedAt, 1),
                SplashDoneHandler(loading, nativeVisible) { succeed ->
                    logger.log(SplashCallbackLog(succeed))
                    SetStateTrueAction(done).invoke()
                })
        }
    }
}
