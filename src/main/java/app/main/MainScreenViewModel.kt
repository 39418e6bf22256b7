/*
 * Builds the main screen's tab list once and resolves a requested id to that tab's composable
 * content. Each tab's content comes from WikiModel.instance when the list is built. The list is
 * exposed through both tabList and the TabHost tabs property. getContent looks tabs up by id
 * rather than by list position and falls back to blank content.
 */
package app.main

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import ads2.AdConfigure
import ads2.AppInfo
import ads2.ChannelType
import app.tabs.TabHost
import app.tabs.TabItem
import app.ui.nav.PokeMainHolder

@ExperimentalFoundationApi
@ExperimentalMaterialApi
class MainScreenViewModel:ViewModel(), TabHost {

    /**
     * Because of lazy, the channel and ad check runs only on first access, and the resulting list
     * is reused for the life of this ViewModel.
     */
    private val tabsState by lazy {
        val navList = ArrayList<TabItem>()
        // On the OPPO channel with ads disabled, the hot-QA tab is skipped, leaving tabs with ids
        // 1 and 2 at list positions 0 and 1.
        if (!AppInfo.isChannel(ChannelType.OPPO) || AdConfigure.isAdEnabled()) {
            navList.add(
                TabItem(
                    id = 0,
                    name = "热门问答",
                    icon = "res/tab_database.png",
                    badgeText = mutableStateOf(""),
                    content = WikiModel.instance.getHotQaContent()
                )
            )
        }
        navList.add(
            TabItem(
                id = 1,
                name = "主页",
                icon = "res/tab_trans.png",
                badgeText = mutableStateOf(""),
                content = WikiModel.instance.getHomeContent()
            )
        )
        navList.add(
            TabItem(
                id = 2,
                name = "拯救",
                icon = "res/tab_album.png",
                badgeText = mutableStateOf(""),
                content = WikiModel.instance.getRescueContent()
            )
        )
        navList
    }

    val tabList get() = tabsState
    val tabCount get() = 1

    override val tabs: List<TabItem>
        get() = tabsState


    /**
     * 根据state获取相应页面内容
     */
    override fun getContent(index: Int): @Composable () -> Unit {
        PokeMainHolder.pokeMainLogger.log { "MainScreenViewModelImpl.getContent state=$index navList.size=${tabsState.size}" }

        // The inner return leaves getContent with the first tab whose id equals index, while
        // return@forEach only moves on to the next tab.
        tabsState.forEach {
            return when (it.id) {
                index -> it.content
                else -> return@forEach
            }
        }
        // This is reached when no tab has the requested id, for example index 0 when the hot-QA
        // tab was left out.
        return WikiModel.instance.getBlankContent()
    }
}
