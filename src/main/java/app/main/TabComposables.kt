/*
 * Draws the main screen's tab bar and the page of the selected tab, both from the same
 * MainScreenViewModel. TabPager writes the tapped tab's id into a shared MutableState<Int>. The
 * caller passes that value to TabIndicator, which shows vm.getContent for it.
 */
package app.main

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.image.ImageFromData
import app.theme.ThemeTokens
import app.theme.colors
import app.theme.headerHeight
import app.theme.typography

/**
 * The page of the selected tab id.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun TabIndicator(selected: Int, modifier: Modifier, vm: MainScreenViewModel) {
    // The selected value is matched as a tab id, not as a position in tabs.
    Box(modifier.fillMaxSize()) { vm.getContent(selected)() }
}

/**
 * The tab bar: a tap selects the tab's id.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun TabPager(modifier: Modifier, state: MutableState<Int>, vm: MainScreenViewModel) {
    Row(modifier.fillMaxWidth().height(ThemeTokens.header.headerHeight).background(ThemeTokens.colors.surface)) {
        // Each tab has weight 1, so the tabs split the width evenly; four tabs take a quarter
        // each.
        vm.tabs.forEach { tab ->
            val selected = tab.id == state.value
            // This one colour tints both the icon and the label.
            val color = if (selected) ThemeTokens.colors.primary else ThemeTokens.colors.onSurface.copy(alpha = 0.5f)
            // The tap stores the id in the shared state, so anything reading that state
            // recomposes.
            Column(
                Modifier.weight(1f).fillMaxSize().clickable { state.value = tab.id }.padding(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ImageFromData(tab.icon, Modifier.size(24.dp), color = color)
                // The badge is appended with no separator, so name "A" and badge "3" show as "A3".
                Text(tab.name + tab.badgeText.value, color = color, style = ThemeTokens.typography.caption)
            }
        }
    }
}
