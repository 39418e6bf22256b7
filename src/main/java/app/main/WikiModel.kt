package app.main

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.image.TopBarWrapped
import app.theme.ThemeTokens
import app.theme.colors
import app.theme.headerHeight
import app.theme.typography

/**
 * The pages of the main screen's tabs.
 */
@ExperimentalFoundationApi
class WikiModel {
    /** The app bar (name, settings) at the top of the home page. */
    fun header(): @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().height(ThemeTokens.header.headerHeight)) { TopBarWrapped {} }
    }

    /** What the "new" box says next to the feedback entry. */
    fun hintContent(): @Composable () -> Unit = {
        Text("社区", color = ThemeTokens.colors.onPrimary, style = ThemeTokens.typography.caption)
    }

    /** 热门问答: the article lists. */
    fun getHotQaContent(): @Composable () -> Unit = { app.bilibili.MediaListScreen() }

    /** 主页: handbook and video news. */
    fun getHomeContent(): @Composable () -> Unit = { homepage() }

    /** 拯救: the guess game over the creatures. */
    fun getRescueContent(): @Composable () -> Unit = { MiniWikiGuessListScreen(RESCUE_KEY) }

    fun getBlankContent(): @Composable () -> Unit = {}

    companion object {
        const val RESCUE_KEY = "json/creature.json"
        val instance by lazy { WikiModel() }
    }
}
