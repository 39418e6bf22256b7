package app.dialogs

import ads2.runThenFreezeCount
import ads2.store
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.image.AppButton
import app.navigation.NavHostControllerHolder
import app.theme.ThemeTokens
import app.theme.colors
import app.theme.typography
import kotlinx.coroutines.launch

/**
 * The screen over a bottom sheet with dialogContent; back opens the sheet, and back again closes it.
 */
@ExperimentalMaterialApi
@Composable
fun bottomSheet(dialogContent: @Composable ColumnScope.() -> Unit, content: @Composable () -> Unit) {
    val state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val scope = rememberCoroutineScope()
    BackHandler { scope.launch { if (state.isVisible) state.hide() else state.show() } }
    ModalBottomSheetLayout(sheetContent = { Column(Modifier.fillMaxWidth().height(480.dp)) { dialogContent() } }, sheetState = state) {
        content()
    }
}

/**
 * A round button with a short text (such as "new") and the hint beside it.
 */
@Composable
fun boxHintWrap(name: String, text: String, onClick: () -> Unit, hint: @Composable () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            Modifier.size(48.dp).clip(CircleShape).background(ThemeTokens.colors.secondary).clickable(onClickLabel = name) { onClick() },
            contentAlignment = Alignment.Center
        ) {
            Text(text, color = ThemeTokens.colors.onSecondary, style = ThemeTokens.typography.button)
        }
        hint()
    }
}

/**
 * Whether the five-star request still shows: until the user has rated once.
 */
fun isRatingEnabled() = !store.getBoolean("is_five_stared")

/**
 * The five-star dialog while this state is true: a rating, an optional remark when withRemark, and
 * the button (FiveStarContent); onRated gets the stars and the remark.
 */
@Composable
fun MutableState<Boolean>.fiveStar(withRemark: Boolean, onRated: (Int, String) -> Unit) {
    val display = this
    val rating = remember { mutableStateOf(5f) }
    val remark = remember { mutableStateOf("") }
    val context = LocalContext.current
    AppDialog(display) {
        Column(Modifier.background(ThemeTokens.colors.surface).padding(24.dp)) {
            Text("喜欢就给个好评吧：${rating.value.toInt()} 星", color = ThemeTokens.colors.onSurface, style = ThemeTokens.typography.h6)
            Slider(value = rating.value, onValueChange = RatingSliderChange(rating), valueRange = 1f..5f, steps = 3)
            if (withRemark) {
                androidx.compose.material.TextField(value = remark.value, onValueChange = { remark.value = it }, label = ComposeDialogSingletons.fillTextLambda)
            }
            FiveStarContent(context, FiveStarDismissClick {
                display.value = false
                onRated(rating.value.toInt(), remark.value)
            }, rating)
        }
    }
}

/**
 * The floating five-star button, until the user has rated; a tap opens the dialog (onClick runs
 * first when given).
 */
@Composable
fun btnFiveStar(onClick: (() -> Unit)?) {
    val display = remember(calculation = MutableBooleanStateFactory)
    if (!isRatingEnabled()) return
    Box(
        Modifier.size(48.dp).clip(CircleShape).background(ThemeTokens.colors.primary).clickable {
            onClick?.invoke()
            display.value = true
        },
        contentAlignment = Alignment.Center
    ) {
        Text("好评", color = ThemeTokens.colors.onPrimary, style = ThemeTokens.typography.caption)
    }
    display.fiveStar(false, TextInputHandler)
}

/**
 * Opens the five-star dialog by itself at most once a day, from the second day of use, until the
 * user has rated.
 */
@Composable
fun autoFiveStar() {
    val display = remember {
        mutableStateOf(isRatingEnabled() && (runThenFreezeCount("autoFiveStar", 24 * 60 * 60L) { it } ?: 0) > 0)
    }
    display.fiveStar(false, TextInputHandlerAlt)
}

/**
 * A top bar with back and the title.
 */
@Composable
fun titleBar(title: String, useSmallFont: Boolean = false) {
    TopAppBar(
        title = { Text(title, style = if (useSmallFont) ThemeTokens.typography.subtitle1 else ThemeTokens.typography.h6) },
        navigationIcon = { Text("〈", Modifier.padding(12.dp).clickable(onClick = DismissAction), style = ThemeTokens.typography.h6) }
    )
}

/**
 * A closing "×".
 */
@Composable
fun closeButton(size: Int = 24, modifier: Modifier = Modifier) {
    Box(modifier.size(size.dp).clip(CircleShape).background(ThemeTokens.colors.onSurface.copy(alpha = 0.3f)), contentAlignment = Alignment.Center) {
        Text("×", color = ThemeTokens.colors.surface)
    }
}

/**
 * A dialog with content and a close button; closing it, or back, calls onClose.
 */
@Composable
fun closeableDlg(visible: MutableState<Boolean>, onClose: () -> Unit, content: @Composable () -> Unit) {
    val close = { visible.value = false; onClose() }
    AppDialog(visible, Modifier.fillMaxSize(), onDismiss = close) {
        content()
        Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.TopEnd) {
            closeButton(32, Modifier.clickable(onClick = close))
        }
    }
}

/**
 * A search icon; it opens the input dialog, whose text (or tapped suggestion) goes to onSearch.
 */
@Composable
fun searchButton(suggestions: List<String>, onSearch: (String) -> Unit) {
    val display = remember(calculation = MutableBooleanStateFactory)
    val text = remember { mutableStateOf("") }
    Text("搜", Modifier.clickable { display.value = true }, color = ThemeTokens.colors.onPrimary, style = ThemeTokens.typography.h6)
    AppDialog(display) {
        Column {
            ComposeDialogSingletons.rowTextLambda()
            AlertInputContent(text, suggestions, onSearch, display)
        }
    }
}
