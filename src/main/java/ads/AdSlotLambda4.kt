package ads

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope

/**
 * Takes BoxScope only so it fits the adSlotLambda4 type in AdComposables.
 */
internal object AdSlotLambda4 {
    // Slot content that renders nothing.
    @Composable
    fun AdSlotContent4(scope: BoxScope) { }
}
