package ui.guess

import ads.nativeAd
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dialogs.closeableDlg
import app.model.RoleInfo
import app.theme.ThemeTokens
import app.theme.colors
import app.theme.typography
import ui.wiki.WikiStore

/**
 * The rules and texts of the guess game.
 */
object GuessConfig {
    /** Cell height over cell width in the grid. */
    const val itemRatio = 1.5f
    val iconScale = ContentScale.Fit
    /** Roles whose locked cell shows the hint. */
    val hintNames = listOf<String>()
    const val hintText = "猜一猜"
    fun maxEnergy() = 5
    fun defaultChance() = maxEnergy()
    fun title() = "猜猜我是谁？"
    fun aspectRatio() = 0.75f
    /** The names of the roles already guessed. */
    fun solvedNames() = WikiStore.roles.filter { it.unlockedState.value }.map { it.name }
}

object GuessStrings {
    fun formatter(name: String) = "恭喜你猜对了！《$name》已收入图鉴"
}

/**
 * After a wrong answer, or with no energy left: what happened and the energy, in a dialog.
 */
@Composable
fun GuessPager(role: RoleInfo, refillText: MutableState<String>, chanceCount: MutableState<Int>, hasPaid: MutableState<Boolean>) {
    closeableDlg(hasPaid, onClose = {}) {
        Column(Modifier.fillMaxWidth().background(ThemeTokens.colors.background).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(refillText.value, color = ThemeTokens.colors.onBackground, style = ThemeTokens.typography.h6, textAlign = TextAlign.Center)
            GuessEnergyScreen(chanceCount)
            Text(role.tags.joinToString(" ") { it.text }, color = ThemeTokens.colors.onBackground, style = ThemeTokens.typography.caption)
            nativeAd("guess_fail")
        }
    }
}
