/*
 * Builds a three-tab media list in which each tab gets its own Site4399WendaSpider, pointed at one
 * section URL.
 */
package app.bilibili

import androidx.compose.runtime.Composable
import app.spider.Spider
import ui.media.MediaTabListScreen

@Composable
fun MediaListScreen() {
    val tabList = arrayListOf("问答", "电路", "攻略")
    val spiderList = arrayListOf<Spider>()
    // The path segments pair with tabList by position, so both lists must keep the same order and
    // length.
    for (s in "wenda;dianshi;xinde".split(";")) {
        spiderList.add(Site4399WendaSpider().also { it.sourceName = "https://news.4399.com/gonglue/mnsj/$s/" })
    }
    MediaTabListScreen(tabList, spiderList, Site4399WendaComposables.mediaItem)
}
