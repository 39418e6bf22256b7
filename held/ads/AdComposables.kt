package ads

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import q3.g_2

/**
 * Each lambda is built once when this object initializes, so every caller gets the same instance.
 */
internal object AdComposables {
    val loadingLambda: @Composable (MutableState<Boolean>) -> Unit = { LoadingBackgroundLambda.LoadingBackground(it) }
    val adSlotLambda2: @Composable (g_2) -> Unit = { AdSlotLambda2.AdSlotContent2(it) }
    val adSlotLambda3: @Composable (g_2) -> Unit = { AdSlotLambda3.AdSlotContent3(it) }
    val adSlotLambda4: @Composable (g_2) -> Unit = { AdSlotLambda4.AdSlotContent4(it) }
    val adLambda5: @Composable () -> Unit = { AdLambda5() }
    val adLambda6: @Composable () -> Unit = { AdLambda6() }
}
