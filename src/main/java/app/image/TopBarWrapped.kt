/*
 * Wraps a screen in a Scaffold whose top bar shows a settings icon. Tapping the icon sets a
 * remembered flag, and that flag is handed to settingSection. The caller's content is drawn in a
 * full-size column with a vertical gradient from the primary color to the background color. The
 * Scaffold's inner padding is only logged and never applied to that column.
 */
package app.image

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import ads2.logger
import app.main.settingSection
import app.theme.ThemeTokens
import app.theme.getColors

@Composable
fun TopBarWrapped(content: @Composable () -> Unit) {
    // remember keeps the flag across recompositions. It stays false until the settings icon is
    // tapped.
    val showFlag = remember {
        mutableStateOf(false)
    }

    Column(Modifier.fillMaxSize()) {

        Scaffold(
            topBar = {

                TopAppBar(
                    title = TopBarComposables.labelOne,

                    actions = {

                        ImageFromData(
                            "res/ic_settings.png",
                            Modifier.size(32.dp).padding(2.dp).clickable { showFlag.value = true },

                            color = ThemeTokens.getColors().onPrimary.copy(alpha = 0.8f)
                        )

                    }
                )
            },
            content = { padding ->

                logger.log { padding.toString() }
                Column(
                    Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    MaterialTheme.colors.primary,
                                    MaterialTheme.colors.background
                                )
                            )
                        )
                ) {
                    // The content is not offset by the Scaffold padding, so it starts at the
                    // column's top edge.
                    content()
                }
            }
        )
    }
    // This call runs on every composition whatever the flag's value, after the Column. It gets the
    // MutableState itself rather than its current value.
    settingSection(showFlag)
}
