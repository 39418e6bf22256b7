/*
 * Plays Lottie animations in Compose. lottieAnimation loads a raw-resource composition and loops
 * it forever, and loadingAnimation shows the app's loading resource at a given size.
 */
package app.animation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.tiny.compose.ui.R

/**
 * Plays the Lottie animation in the raw resource over and over.
 */
@Composable
fun lottieAnimation(resourceId: Int, modifier: Modifier = Modifier, padding: Dp) {
    // The composition is null until the resource has been parsed, so nothing is drawn until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(resourceId))
    LottieAnimation(composition, modifier = modifier.padding(padding), iterations = LottieConstants.IterateForever)
}

/**
 * The app's loading animation at the given size.
 */
@Composable
fun loadingAnimation(size: Dp) {
    // Zero padding lets the animation fill the whole size.
    lottieAnimation(R.raw.loading, Modifier.size(size), padding = Dp(0f))
}
