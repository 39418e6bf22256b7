/*
 * Holds two composable bodies for lazy-list items: one renders a native ad under the "mini_detail"
 * key, and the other renders a fixed spacer.
 */
package app.ui.nav

import ads.nativeAd
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.image.SpacerFix

internal object MiniWorldDetailComposables {





    val itemContentOne:
                @Composable
                (LazyItemScope) -> Unit =
        {

            nativeAd("mini_detail")

        }

    val itemContentTwo:
                @Composable
                (LazyItemScope) -> Unit =
        {


            SpacerFix(6)

        }





}
