package ads

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope

/**
 * Takes BoxScope only so it fits the adSlotLambda2 type in AdComposables.
 */
internal object AdSlotLambda2 {
    // Slot content that renders nothing.
    @Composable
    fun AdSlotContent2(scope: BoxScope) { }
}
