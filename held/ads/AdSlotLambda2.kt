package ads

import androidx.compose.runtime.Composable
import q3.g_2

/**
 * Takes g_2 only so it fits the adSlotLambda2 type in AdComposables.
 */
internal object AdSlotLambda2 {
    // Slot content that renders nothing.
    @Composable
    fun AdSlotContent2(scope: g_2) { }
}
