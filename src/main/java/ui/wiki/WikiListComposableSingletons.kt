package ui.wiki

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import app.dialogs.fiveStar
import app.model.RoleInfo

/**
 * Each composable lambda is kept as a single instance instead of being rebuilt on every
 * composition.
 */
object WikiListComposableSingletons {

  val `lambda-1`: @Composable (RoleInfo, Dp) -> Unit = { role, imageSize ->
    RoleInGrid(role, imageSize)
  }

  val `lambda-2`: @Composable (String) -> Unit = { title ->
    TitleInList(title)
  }

  val `lambda-3`: @Composable (RoleInfo, Dp) -> Unit = { role, imageSize ->
    RoleInGrid(role, imageSize)
  }

  val `lambda-4`: @Composable (String) -> Unit = { title ->
    TitleInList(title)
  }

  /**
   * The flag is remembered across recompositions. The callback ignores both of its arguments.
   */
  val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
    val sessionState = remember { mutableStateOf(false) }
    sessionState.fiveStar(true) { _, _ -> }
  }
}
