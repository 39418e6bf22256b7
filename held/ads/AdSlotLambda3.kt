package ads

import androidx.compose.runtime.Composable
import q3.g_2

/**
 * Takes g_2 only so it fits the adSlotLambda3 type in AdComposables.
 */
internal object AdSlotLambda3 {
    // Slot content that renders nothing.
    @Composable
    fun AdSlotContent3(scope: g_2) { }
}
