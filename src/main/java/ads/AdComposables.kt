/*
 * Exposes ad-related composables as values so callers can pass them around. Each field only
 * forwards its argument to a slot object, and the three BoxScope slots render nothing.
 */
package ads

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.BoxScope

internal object AdComposables {
    val loadingLambda: @Composable (MutableState<Boolean>) -> Unit = { LoadingBackgroundLambda.LoadingBackground(it) }
    val adSlotLambda2: @Composable (BoxScope) -> Unit = { AdSlotLambda2.AdSlotContent2(it) }
    val adSlotLambda3: @Composable (BoxScope) -> Unit = { AdSlotLambda3.AdSlotContent3(it) }
    val adSlotLambda4: @Composable (BoxScope) -> Unit = { AdSlotLambda4.AdSlotContent4(it) }
    val shopNativeSingleSlot: @Composable () -> Unit = { ShopNativeSingleSlot() }
    val shopNativeRowSearchSlot: @Composable () -> Unit = { ShopNativeRowSearchSlot() }
}
