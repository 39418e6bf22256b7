package ads

import androidx.compose.runtime.Composable
import q3.g_2

/**
 * Takes g_2 only so it fits the adSlotLambda4 type in AdComposables.
 */
internal object AdSlotLambda4 {
    // Slot content that renders nothing.
    @Composable
    fun AdSlotContent4(scope: g_2) { }
}
