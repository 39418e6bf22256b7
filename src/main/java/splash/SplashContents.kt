package splash

import ads.LoadingBackgroundLambda
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * What the splash shows behind the ad while it loads.
 */
object SplashContents {
    fun create(): @Composable (MutableState<Boolean>) -> Unit = { loading -> LoadingBackgroundLambda.LoadingBackground(loading) }
}
