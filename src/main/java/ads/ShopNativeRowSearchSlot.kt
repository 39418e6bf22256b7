package ads

import androidx.compose.runtime.Composable
import app.shop.ShopInfoHolder
import app.shop.shopNativeRowSearch

internal object ShopNativeRowSearchSlot {
    @Composable
    operator fun invoke() {
        // ShopInfoHolder.getInfo() is read on every composition, so this always shows its current
        // value.
        shopNativeRowSearch(ShopInfoHolder.getInfo(), 3, true)
    }
}
