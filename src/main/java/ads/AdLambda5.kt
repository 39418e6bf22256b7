package ads

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.shop.shopNativeSingle

internal object AdLambda5 {
    /**
     * The operator invoke lets AdComposables call this object as AdLambda5().
     */
    @Composable
    operator fun invoke() {
        shopNativeSingle(Modifier)
    }
}
