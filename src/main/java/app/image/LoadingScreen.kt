/*
 * Compose loading indicators. loadingScreen reads a JSON asset of items and shows a cover image, a
 * progress caption and a Lottie animation while a counter steps through the items. loadingOverlay
 * shows loadingBox, a centered loadingAnimation, only while its flag is true. loadingText appends
 * animated dots to a label, and loadingHint shows only the Lottie animation. Both screen-level
 * composables read isLoading.value, so flipping that state adds or removes the whole view.
 */
package app.image

import ads2.AssetReader
import ads2.logger
import ads2.scaleToScreen
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.animation.loadingAnimation
import app.animation.lottieAnimation
import app.theme.ThemeTokens
import app.theme.getColors
import app.theme.getTypography
import com.tiny.compose.ui.R
import com.lanmetec.component.getJsonArrayItems
import com.lanmetec.component.getStringOrDefault
import com.lanmetec.component.parseNestedObject
import com.lanmetec.component.repeatTimes
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * The default modifier fills the screen with a vertical gradient from the primary color to the
 * background color, and passing any modifier replaces it entirely.
 */
@Composable
fun loadingScreen(
    isLoading: MutableState<Boolean>,
    modifier: Modifier = Modifier
        .fillMaxSize()
        .background(
            Brush.verticalGradient(
                listOf(
                    MaterialTheme.colors.primary, MaterialTheme.colors.background
                )
            )
        ),
    wikiJson: String
) {
    if (isLoading.value) {
        // Reads the asset at the wikiJson override path, parses it as a nested object and keeps
        // the JSONObject entries of its "items" array; this runs in composition, not inside
        // remember.
        val dataAll = AssetReader().setOverridePath(wikiJson).readAssets().parseNestedObject().getJsonArrayItems<JSONObject>("items")
        // remember keeps the counter across recompositions, starting at 0, until this branch
        // leaves composition.
        var counter by remember { mutableStateOf(0) }
        logger.log { "dataAll = ${dataAll.firstOrNull()}" }
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is sized to scaleToScreen(0.5f) dp in height and made square by
            // aspectRatio(1f), with its content cropped to fit.
            ImageFromData(
                data = R.mipmap.loading_cover,
                modifier = Modifier
                    .height(scaleToScreen(0.5f).dp)
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop
            )
            Spacer(24)
            // getOrNull hides the caption once counter passes the last index: with 5 items,
            // counters 0 to 4 show names, and from 5 on nothing is shown; an empty list never
            // shows text.
            dataAll.getOrNull(counter)?.let {
                Text(
                    text = it.getStringOrDefault("name", "") +
                            "加载中\n请稍后 (${counter}/${dataAll.size})",
                    color = ThemeTokens.getColors().onPrimary.copy(alpha = 0.9f),
                    textAlign = TextAlign.Center,
                    style = ThemeTokens.getTypography().button
                )
            }
            lottieAnimation(
                resourceId = R.raw.loading,
                modifier = Modifier.size(120.dp),
                0.dp
            )
        }
        // Steps to the next item every 100 ms while the screen is shown
        LaunchedEffect(key1 = wikiJson, block = {
            while (true) {
                // The counter has no upper bound, and the effect is cancelled when isLoading turns
                // false and this block leaves composition.
                counter++
                delay(100)
            }
        })
    }
}


/**
 * The height argument becomes loadingBox's size. The default modifier here is empty, so no fill or
 * gradient is applied, unlike loadingBox's own default.
 */
@Composable
fun loadingOverlay(
    isLoading: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    height: Dp = 80.dp
) {
    if (isLoading.value) {
        loadingBox(modifier, height)
    }
}

@Composable
fun loadingBox(
    modifier: Modifier = Modifier
        .fillMaxSize()
        .background(
            Brush.verticalGradient(
                listOf(
                    MaterialTheme.colors.primary, // 顶部颜色
                    MaterialTheme.colors.background // 底部颜色（这里使用背景色）
                )
            )
        ),
    size: Dp = 80.dp
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        loadingAnimation(size)
    }
}

@Composable
fun loadingText(modifier: Modifier, color: Color = Color.Black.copy(alpha = .3f)) {
    // toInt truncates the animated value, so 2.7 gives two repeats and the text "Loading . .".
    val value = scaleAnimate(true, 0f, 4f, durationMs = 1000)
    var loadingText = ""
    value.toInt().repeatTimes {
        loadingText += " ."
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Text(
            text = "Loading$loadingText",
            style = ThemeTokens.getTypography().h6,
            color = color,
            modifier = Modifier
                .align(Alignment.Center)
        )
    }
}

@Composable
fun loadingHint(modifier: Modifier) {
    // The same raw loading animation as loadingScreen, sized only by the caller's modifier.
    lottieAnimation(R.raw.loading, modifier = modifier, 0.dp)
}
