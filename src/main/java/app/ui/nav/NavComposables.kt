/*
 * Holds two navigation destination bodies, and neither reads its back-stack entry. The first logs
 * a fixed route label on each composition and then shows the mini-world detail content. The second
 * shows GuessQuestionScreen.
 */
package app.ui.nav

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import ui.guess.GuessQuestionScreen

internal object NavComposables {

    val routeContentOne:
                @Composable
                (NavBackStackEntry) -> Unit =
        {
            "AppDestinations.WIKI_DETAIL_ROUTE".also { route ->
                PokeMainHolder.pokeMainLogger.log { route }
            }

            MiniWorldDetailScreen.DetailContent()
        }



    val routeContentTwo:
                @Composable
                (NavBackStackEntry) -> Unit =
        {
            GuessQuestionScreen()
        }





}
