package ads

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope

/**
 * Takes BoxScope only so it fits the adSlotLambda3 type in AdComposables.
 */
internal object AdSlotLambda3 {
    // Slot content that renders nothing.
    @Composable
    fun AdSlotContent3(scope: BoxScope) { }
}
