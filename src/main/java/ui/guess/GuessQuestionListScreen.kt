/*
 * Builds a guessing-game role grid: each role group from the wiki model becomes a centred header
 * followed by rows of fixed-height tiles. GuessQuestionListScreen sets the shared column count and
 * calls the model's display before drawing the content. The top-level spacing value turns that
 * count into the tile height used by every tile and by the trailing spacer. A tap on a locked
 * tile's overlay copies the full role list into WikiStore, starts it with the role's name and
 * navigates to the guess route. A tap elsewhere on a tile opens the role's detail route.
 */
package ui.guess

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ads.BannerToolBar
import app.dialogs.fiveStar
import coil.size.Size as imageSize
import app.model.RoleGroup
import app.model.RoleInfo
import app.model.matches
import app.navigation.NavHostControllerHolder as Navigator
import app.theme.ThemeTokens as AppTheme
import app.theme.colors
import app.theme.shapes
import app.theme.typography
import ads2.minSize
import ads2.pxToDp
import ads2.scaleToScreen
import app.dialogs.isRatingEnabled
import app.image.ImageFromData
import app.image.AppTextTiny
import app.image.RowSplit
import ui.wiki.WikiViewModel as WikiModel
import ui.wiki.WikiStore

/**
 * Draws the gradient background, toolbar and lazy list. roleList is rebuilt on every recomposition
 * from the model's enabled and then disabled entries. That order sets the order of tiles within
 * each group and the list handed to WikiStore when a guess starts.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun GuessQuestionListContent(wikiModel: WikiModel, columnCount: Int = 4) {
    // Written before spacing is first read below, because spacing is lazy and takes dpSize only
    // once.
    dpSize = columnCount
    val isLoading = remember { mutableStateOf(false) }
    // The rating tile further down sets this same state to true when clicked. The callback given
    // here ignores both of its arguments.
    isLoading.fiveStar(true) { _: Int, _: String -> }
    val roleList = ArrayList<RoleInfo>()
    // 先添加已启用的
    roleList.addAll(wikiModel.enabledEntries)
    // 再添加未启用的
    roleList.addAll(wikiModel.disabledEntries)
    val lazyListState = rememberLazyListState()
    logger.log { "LockedList redraw" }
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            MaterialTheme.colors.primary,
                            MaterialTheme.colors.background,
                        ),
                    ),
                ),
    ) {
        BannerToolBar(title = "guess") {
            LazyColumn(state = lazyListState) {
                // 按分组显示
                wikiModel.roleItems
                    .forEach { kvInfo: RoleGroup ->
                        item {
                            Text(
                                kvInfo.value.toString(),
                                Modifier
                                    .fillMaxWidth()
                                    .padding(top = 2.dp, bottom = 2.dp),
                                color = AppTheme.colors.background.copy(alpha = 0.8f),
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.subtitle1,
                            )
                        }
                        // Keeps roleList order. A role that matches several groups appears in each
                        // of them.
                        val entries: MutableList<RoleInfo> = ArrayList()
                        roleList.forEach {
                            if (matches(it, kvInfo)) {
                                entries.add(it)
                            }
                        }
                        var j = 0
                        // Row count is lastIndex / columnCount + 1. With 9 entries and 4 columns
                        // that is 8 / 4 + 1 = 3 rows, holding indices 0–3, 4–7 and 8. With no
                        // entries it is -1 / 4 + 1 = 1, because Kotlin integer division truncates
                        // toward zero. That single pass yields an empty row, which the isNotEmpty
                        // check skips. columnCount must be positive, since zero fails at this
                        // division.
                        while (j < entries.lastIndex / columnCount + 1) {
                            val rowItems: MutableList<RoleInfo> = ArrayList()
                            // Only the last row of a group can run past lastIndex. This guard
                            // leaves that row short.
                            for (k in j * columnCount until j * columnCount + columnCount) {
                                if (k <= entries.lastIndex) {
                                    rowItems.add(entries[k])
                                }
                            }
                            if (rowItems.isNotEmpty()) {
                                // The fiveStarAdded flag is reset for each row item. Only a short
                                // last row has empty slots, so at most one rating tile shows per
                                // group.
                                item {
                                    // 每组只在第一个空位显示一次五星好评入口
                                    var fiveStarAdded = false
                                    RowSplit(columnCount) { index ->
                                        val role = rowItems.getOrNull(index)
                                        if (role != null) {
                                            QuestionItem(role, spacing) {
                                                // The shared role list is replaced with every role,
                                                // not only this group's, before start runs with the
                                                // clicked name. This way the guess screen has the
                                                // whole set when it opens.
                                                val roles = WikiStore.roles
                                                roles.clear()
                                                roles.addAll(roleList)
                                                WikiStore.start(it)
                                                Navigator.navigate("wiki_guess")
                                            }
                                        }
                                        if (role == null && isRatingEnabled()) {
                                            if (!fiveStarAdded) {
                                                fiveStarAdded = true
                                                // Uses the tile height from spacing so the rating
                                                // tile lines up with the role tiles in its row.
                                                Column(
                                                    modifier = Modifier
                                                        .clip(AppTheme.shapes.large)
                                                        .border(1.dp, AppTheme.colors.onSurface, AppTheme.shapes.large)
                                                        .padding(1.dp)
                                                        .height(spacing)
                                                        .clickable { isLoading.value = true },
                                                    horizontalAlignment = Alignment.CenterHorizontally,
                                                ) {
                                                    // weight(1f) lets the image take the column height
                                                    // left over after the label.
                                                    ImageFromData(
                                                        "res/ic_five_star.gif",
                                                        Modifier
                                                            .weight(1f)
                                                            .fillMaxWidth(),
                                                        useAppLoader = true,
                                                        contentScale = ContentScale.Fit,
                                                    )
                                                    AppTextTiny(
                                                        "\u4e94\u661f\u597d\u8bc4",
                                                        modifier = Modifier
                                                            .alpha(0.8f)
                                                            .padding(6.dp, 2.dp, 6.dp, 2.dp),
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            j = j + 1
                        }
                    }
                // Adds one tile height of empty space after the last group.
                item {
                    Spacer(modifier = Modifier.height(spacing))
                }
            }
        }
    }
}

/**
 * Entry point: records the column count, calls the model's display, then draws the content with
 * the same count.
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
fun GuessQuestionListScreen(
    wikiModel: WikiModel,
    /**
     * 每行显示的角色数
     */
    columnCount: Int = 4,
) {
    dpSize = columnCount
    wikiModel.display()
    GuessQuestionListContent(wikiModel, columnCount)
}

/**
 * Only this file can write this value. It is read once, when spacing is first evaluated.
 */
var dpSize: Int = 4
    private set

/**把屏幕最小值通过等分后得到间隔*/
val spacing: Dp by
    lazy {
        // Tile height in pixels is minSize / (dpSize * GuessConfig.itemRatio), cut to an Int and
        // then converted to dp. For example, if minSize were 1080 and itemRatio 1.5, four columns
        // give 1080 / 6 = 180 px before conversion. The lazy delegate computes this once, so later
        // changes to dpSize do not resize tiles.
        Dp(
            pxToDp(
                (minSize / (dpSize * GuessConfig.itemRatio)).toInt(),
            ).toFloat(),
        )
    }

/**点击跳转详情*/
@Composable
fun QuestionItem(
    roleInfo: RoleInfo,
    height: Dp,
    icon: String = "res/role_bg.webp",
    onGuessClick: (String) -> Unit,
) {
    // Stacks a cropped background image, the role icon, and a tag and name strip in one tile.
    // Locked roles get a grey icon and a clickable overlay. onGuessClick is used only by that
    // locked overlay.
    logger.log { "QuestionItem redraw " + roleInfo.name }
    Box(
        modifier = Modifier
            .shadow(3.dp, AppTheme.shapes.large)
            .height(height),
    ) {
        ImageFromData(icon, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        Column(
            modifier = Modifier
                .clickable {
                    // Any tap on the tile body not taken by a child goes to the detail route for
                    // this role.
                    WikiStore.showRole(roleInfo).navigate("wiki_detail")
                }
                .fillMaxSize()) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter,
            ) {
                ImageFromData(
                    roleInfo.icon,
                    Modifier
                        .fillMaxWidth()
                        .height(height)
                        .align(Alignment.Center),
                    if (roleInfo.unlockedState.value) imageSize(200, 300) else imageSize(200, 200),
                    false,
                    grayscale = !roleInfo.unlockedState.value,
                    contentScale = GuessConfig.iconScale,
                )
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                AppTheme.colors.background.copy(alpha = 0.3f),
                                RoundedCornerShape(bottomStart = 6.dp),
                            ),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                    ) {
                        // Tags share the strip evenly, one caption each, in the order the role
                        // lists them.
                        for (tag in roleInfo.tags) {
                            Text(
                                tag.text,
                                Modifier.padding(0.dp),
                                color = MaterialTheme.colors.onBackground.copy(alpha = 0.6f),
                                style = MaterialTheme.typography.caption,
                            )
                        }
                    }
                    // The name is hidden while the role is locked, so the tile gives away only its
                    // tags and hint.
                    if (roleInfo.unlockedState.value) {
                        Text(
                            roleInfo.name,
                            Modifier
                                .background(AppTheme.colors.background.copy(alpha = 0.6f))
                                .fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = MaterialTheme.typography.caption,
                        )
                    }
                }
                if (!roleInfo.unlockedState.value) {
                    // The overlay is clickable and sits inside the tappable Column. A tap on it
                    // therefore starts a guess with the role name instead of opening the detail
                    // route.
                    ImageFromData(
                        "file:///android_asset/res/bg_locked.webp",
                        Modifier
                            .fillMaxSize()
                            .clickable { onGuessClick(roleInfo.name) },
                        contentScale = ContentScale.FillHeight,
                    )
                    // Only roles whose names are in GuessConfig.hintNames get the extra hint text,
                    // and only while they are locked.
                    if (GuessConfig.hintNames.contains(roleInfo.name)) {
                        AppTextTiny(GuessConfig.hintText)
                    }
                }
                if ("".isNotBlank()) {
                    Box(
                        modifier = Modifier
                            .padding(2.dp)
                            .alpha(0.8f)
                            .clip(AppTheme.shapes.large)
                            .border(1.dp, AppTheme.colors.onSurface, AppTheme.shapes.large)
                            .size(18.dp)
                            .align(Alignment.TopEnd)
                            .clip(CircleShape)
                            .background(AppTheme.colors.surface),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("", color = AppTheme.colors.onSurface, style = AppTheme.typography.overline)
                    }
                }
            }
        }
    }
}
