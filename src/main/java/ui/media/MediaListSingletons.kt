/*
 * Holds composable lambdas as single shared instances: five render a Media through MediaItem, and
 * one shows a loading placeholder inside a lazy list item.
 */
package ui.media

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.image.loadingHint
import app.spider.Media

internal object MediaListSingletons {
    /**
     * The five Media lambdas have identical bodies; as vals of an object, each is created once and
     * reused on every recomposition.
     */
    val lambda1: @Composable (Media) -> Unit = { media ->
        MediaItem(
            item = media,
        )
    }
    val lambda2: @Composable (Media) -> Unit = { media ->
        MediaItem(
            item = media,
        )
    }
    /**
     * The placeholder fills the width, is padded 36dp on every side and is 168dp tall.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        loadingHint(Modifier.fillMaxWidth().padding(36.dp).height(168.dp))
    }
    val lambda4: @Composable (Media) -> Unit = { media ->
        MediaItem(
            item = media,
        )
    }
    val lambda5: @Composable (Media) -> Unit = { media ->
        MediaItem(
            item = media,
        )
    }
    val lambda6: @Composable (Media) -> Unit = { media ->
        MediaItem(
            item = media,
        )
    }
}
