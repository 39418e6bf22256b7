/*
 * Renders a scrollable wiki list of role entries from a WikiViewModel over a vertical gradient
 * from the theme's primary colour to its background colour. wikiListScreen calls display on the
 * model and then hands every argument to wikiListContent. wikiListContent shows a loading overlay
 * while the launcher is loading. Otherwise it builds a LazyColumn with these items: a version
 * title, filter chips, the optional enabled group, a title for the disabled entries, the
 * active-query row, the search row and then the disabled entries laid out in rows. The clear-query
 * row and the floating search button share queryState, and each writes it before calling refresh.
 * Each entry list is cut into rows of `columns` items, and every cell is drawn by the caller's
 * roleItem.
 */
package ui.wiki

import ads2.logger
import ads.NativeToolBar
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dialogs.closeButton
import app.dialogs.searchButton
import app.image.RowSplit
import app.image.SpacerFix
import app.image.chipRow
import app.image.loadingOverlay
import app.theme.ThemeTokens
import app.theme.buttonHeight
import app.theme.getColors
import app.theme.getShapes
import com.lanmetec.component.runIfTrue
import app.model.RoleGroup
import app.model.RoleInfo


/**
 * Entry point that calls display on the model in its body, so the call repeats on every
 * recomposition before the content is built.
 */
@ExperimentalFoundationApi
@Composable
fun wikiListScreen(wikiModel: WikiViewModel,
                   columns: Int = 4,
                   showSearch: Boolean = false,
                   roleItem : @Composable (RoleInfo,buttonHeight : Dp) -> Unit = { role : RoleInfo,h : Dp ->
                       RoleInGrid(role, h)
                   } ,
                   titleItem : @Composable ( s : String) -> Unit = { TitleInList(it) },
                   groupName: String = ""){

    wikiModel.display()
    wikiListContent(wikiModel,columns,showSearch,roleItem, titleItem,groupName)
}

/**
 * groupName title shown above the enabled entries, hidden when blank
 */
@ExperimentalFoundationApi
@Composable
fun wikiListContent(wikiModel: WikiViewModel,
                    columns: Int = 4,
                    showSearch: Boolean = false,
                    roleItem : @Composable (RoleInfo,buttonHeight: Dp) -> Unit =  { r,h -> RoleInGrid(r,h)},
                    titleItem : @Composable ( s : String) -> Unit = { TitleInList(it)},
                    groupName: String = ""){
        // Returns early while the launcher is loading, so no list state, toolbar or search button
        // is composed during that pass.
        if (wikiModel.launcher.loading.value) {
            loadingOverlay(isLoading = wikiModel.launcher.loading)
            return
        }
        val state = rememberLazyListState()

        // Logs on each composition of the list by passing the RedrawLabel object, which is a
        // function that returns the message text.
        logger.log(RedrawLabel)



        Box(modifier = Modifier.fillMaxSize()
            .background(Brush.verticalGradient(listOf(
                MaterialTheme.colors.primary,
                MaterialTheme.colors.background)))
            ,
            contentAlignment = Alignment.TopCenter){

            NativeToolBar(actionValue = "wiki"){
                LazyColumn(state = state){

                    // showVersion adds a visible title only when the version text is longer than
                    // one character. Otherwise this item is empty.
                    item{ showVersion(wikiModel.displayState)}

                    item {
                        Card(modifier = Modifier.padding(2.dp),elevation = 1.dp) {
                            chipRow(spacing = 5) {
                                // Adds one filter chip per role group and passes the model so each
                                // chip can act on it.
                                wikiModel.roleItems.forEach { role: RoleGroup ->
                                    FilterInGrid(role,wikiModel)
                                }
                            }
                        }
                    }


                        // Enabled entries appear only when a group name is given. Their count
                        // title is added only when there is at least one enabled entry.
                        if (groupName.isNotBlank()) {
                            wikiModel.enabledEntries.isNotEmpty().runIfTrue {
                                item{
                                    TitleInList("$groupName : ${wikiModel.enabledEntries.size}")
                                }
                            }

                            // split the entries into rows of [columns] items
                            val enabled = wikiModel.enabledEntries
                            // The row count is lastIndex / columns + 1. With 9 entries and 4
                            // columns, lastIndex is 8 and 8 / 4 + 1 = 3 rows, covering positions
                            // 0–3, 4–7 and 8. With no entries, -1 / 4 truncates to 0, which still
                            // gives one row, but that row collects nothing.
                            for (row in 0 until enabled.lastIndex / columns + 1) {
                                val roles = ArrayList<RoleInfo>()
                                for (position in row * columns until row * columns + columns) {
                                    // This bound check keeps the last partial row from indexing
                                    // past the list.
                                    if (position <= enabled.lastIndex) {
                                        roles.add(enabled[position])
                                    }
                                }
                                // Skips adding an item when a row collected no entries, which
                                // happens when the list is empty.
                                if (roles.isNotEmpty()) {
                                    item {
                                        // For indexes beyond this row's entries, getOrNull returns
                                        // null, so roleItem is not called and the trailing cells
                                        // of a partial row stay empty.
                                        RowSplit(columns) { index ->
                                            roles.getOrNull(index)?.let { role ->
                                                roleItem(role,ThemeTokens.component.buttonHeight)
                                            }
                                        }
                                    }
                                }
                            }

                        }

                    wikiModel.disabledEntries.isNotEmpty().runIfTrue {

                        // Joins the names of the selected role groups, each followed by a space.
                        // With groups A and B selected and 12 disabled entries, the title reads "A
                        // B 12".
                        var selectedNames = ""
                        wikiModel.roleItems.forEach { role ->
                            if (role.isSelected()) {
                                selectedNames += role.name() + " "
                            }
                        }

                        item {
                            titleItem("$selectedNames" + wikiModel.disabledEntries.size)
                        }
                    }

                    item {

                        // The query row appears only for a non-blank query. Tapping it clears the
                        // query and then refreshes, so the list is rebuilt without the filter.
                        if (wikiModel.queryState.value.isNotBlank()) {
                            Column(Modifier.fillMaxWidth().padding(6.dp)) {
                                Row(
                                    Modifier.fillMaxWidth().clip(ThemeTokens.getShapes().large)
                                        .background(ThemeTokens.getColors().background)
                                        .padding(6.dp)
                                        .clickable {
                                            wikiModel.queryState.value = ""
                                            wikiModel.refresh()

                                        }, verticalAlignment = Alignment.CenterVertically
                                ) {
                                    closeButton(24)
                                    SpacerFix(12)
                                    Text(wikiModel.queryState.value, color = ThemeTokens.getColors().onBackground.copy(0.8f))

                                }
                            }
                        }
                    }

                    item {
                        SearchGoodsRow()
                    }






                    // split the entries into rows of [columns] items
                    val disabled = wikiModel.disabledEntries
                    // Uses the same chunking as the enabled group, but the disabled entries are
                    // listed whatever groupName is.
                    for (row in 0 until disabled.lastIndex / columns + 1) {
                        val roles = ArrayList<RoleInfo>()
                        for (position in row * columns until row * columns + columns) {
                            if (position <= disabled.lastIndex) {
                                roles.add(disabled[position])
                            }
                        }
                        if (roles.isNotEmpty()) {
                            item {
                                RowSplit(columns) { index ->
                                    roles.getOrNull(index)?.let { role ->
                                        roleItem(role,ThemeTokens.component.buttonHeight)
                                    }
                                }
                            }
                        }
                    }
                }
            }


            // The Box stacks its children, so this circular button is drawn over the list and
            // aligned to the bottom-end corner.
            if (showSearch) {
                // search button pinned to the bottom end
                Row(Modifier.padding(12.dp).size(48.dp).aspectRatio(1f).clip(CircleShape).background(ThemeTokens.getColors().primary)
                    .align(Alignment.BottomEnd),
                        horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically){

                    // Stores the submitted query before calling refresh, the same order the clear
                    // row uses, so refresh sees the new value.
                    searchButton(suggestions = ArrayList()) { query ->
                        wikiModel.queryState.value = query
                        wikiModel.refresh()
                    }
                }
            }
    }

}

/**
 * A singleton that implements the function type, so one shared instance can be passed wherever a
 * () -> String is expected.
 */
object RedrawLabel: ()->String {
    override fun invoke(): String = "WikiList redraw"
}

@Composable
fun showVersion(version: MutableState<String>) {
    // Version strings of one character or fewer are not shown.
    if(version.value.length > 1) {
        TitleInList("Patch " + version.value)
    }
}
