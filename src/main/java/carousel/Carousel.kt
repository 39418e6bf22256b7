package carousel

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/**
 * The pages a carousel may show and the one it starts on.
 */
class PagerState(val newPage: Int, val minPage: Int, val maxPage: Int)

/**
 * Pages through the composables; currentPage follows the page shown.
 */
@Composable
fun CarouselScreen(state: PagerState, composables: List<@Composable () -> Unit>, currentPage: MutableState<Int>) {
    val count = minOf(state.maxPage, composables.lastIndex) - state.minPage + 1
    val pager = rememberPagerState(initialPage = (state.newPage - state.minPage).coerceIn(0, maxOf(count - 1, 0))) { count }
    LaunchedEffect(pager.currentPage) { currentPage.value = pager.currentPage + state.minPage }
    HorizontalPager(pager) { composables[it + state.minPage]() }
}
