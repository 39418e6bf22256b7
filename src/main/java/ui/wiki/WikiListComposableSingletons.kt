/*
 * Keeps composable lambdas as single shared instances for list and grid items. Role entries draw
 * RoleInGrid at the given image size, and title entries draw TitleInList.
 */
package ui.wiki

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import app.dialogs.fiveStar
import app.model.RoleInfo

object WikiListComposableSingletons {

  val screenRoleItem: @Composable (RoleInfo, Dp) -> Unit = { role, imageSize ->
    RoleInGrid(role, imageSize)
  }

  val screenTitleItem: @Composable (String) -> Unit = { title ->
    TitleInList(title)
  }

  val contentRoleItem: @Composable (RoleInfo, Dp) -> Unit = { role, imageSize ->
    RoleInGrid(role, imageSize)
  }

  val contentTitleItem: @Composable (String) -> Unit = { title ->
    TitleInList(title)
  }

  /**
   * The remembered flag starts false for each item, and the callback passed to fiveStar ignores
   * both of its arguments.
   */
  val fiveStarItem: @Composable LazyItemScope.() -> Unit = {
    val sessionState = remember { mutableStateOf(false) }
    sessionState.fiveStar(true) { _, _ -> }
  }
}
