/*
 * Holds two Compose content slots for the list's top area and items; both draw nothing.
 */
package app.bilibili

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object BilibiliSpiderComposables {
    val topContent: @Composable () -> Unit = {

    }

    val itemContent: @Composable LazyItemScope.() -> Unit = {

    }
}
