package ads

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.shop.shopNativeSingle

internal object ShopNativeSingleSlot {
    /**
     * The operator invoke lets AdComposables call this object as ShopNativeSingleSlot().
     */
    @Composable
    operator fun invoke() {
        shopNativeSingle(Modifier)
    }
}
