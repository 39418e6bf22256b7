package app.tabs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * A tab of the main screen: its id, name, icon (an asset path), badge and page.
 */
class TabItem(
    val id: Int,
    val name: String,
    val icon: String,
    val badgeText: MutableState<String>,
    val content: @Composable () -> Unit,
)

/**
 * The tabs of a screen and the page of a tab id.
 */
interface TabHost {
    val tabs: List<TabItem>
    fun getContent(index: Int): @Composable () -> Unit
}
