/*
 * Exercises the parsing and paging of the video and article spiders. BilibiliSpider reads a JSON
 * string from its static keywordSupplier, while the other spiders fetch pages served once
 * SiteStandIn.start() has run. Each test checks the fields of the items: title, duration, url,
 * icon, spiderKeyword, and the viewModelKey that names the detail view model. It also checks what
 * a later page or an unknown keyword returns. Koin is stopped after each test.
 */
package app.bilibili

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import sites.SiteStandIn
import ui.media.MediaDetailViewModel

@RunWith(RobolectricTestRunner::class)
class SpiderParsingTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theSearchPagesJsonIsHandedToTheSpiderAndFillsEachField() {
        // what the search page's script returns: a JSON string of the result array
        val json = "\"[{\\\"aid\\\":\\\"170001\\\",\\\"title\\\":\\\"<em>迷你世界</em> 冰原\\\",\\\"duration\\\":\\\"12:30\\\",\\\"icon\\\":\\\"https://i0.example/a.jpg\\\"}]\""
        // keywordSupplier is static, so it stays set for later code until it is replaced, as is
        // done at the end of this test.
        BilibiliSpider.keywordSupplier = { json }
        val spider = BilibiliSpider().apply { setKeyword("迷你世界") }
        val items = runBlocking { spider.fetchMediaList(0, 10) }
        assertEquals(1, items.size)
        val item = items[0]
        // The <em> highlight tags are stripped from the title, and the aid becomes the url.
        assertEquals("迷你世界 冰原", item.title)
        assertEquals("12:30", item.duration)
        assertEquals("迷你世界", item.spiderKeyword)
        assertEquals("170001", item.url)
        assertEquals(MediaDetailViewModel::class.java.name, item.viewModelKey)
        // This spider yields a single page, so page 1 is empty.
        assertTrue(runBlocking { spider.fetchMediaList(1, 10) }.isEmpty())
        BilibiliSpider.keywordSupplier = { "" }
        // An empty string from the supplier gives no items rather than an error.
        assertTrue(runBlocking { spider.fetchMediaList(0, 10) }.isEmpty())
    }

    @Test
    fun youkuUserVideosAskForTheJsonEndpointOnce() {
        assertTrue(YoukuUrls.buildUserVideosUrl("u1").contains("/v2/videos/by_user.json?"))
    }

    @Test
    fun theSearchPageIsUnzippedAndEachVideoReadWithHoursSplitOff() {
        SiteStandIn.start()
        val spider = BilibiliSearchPageSpider().apply { keyword = "迷你世界 冰原" }
        val items = runBlocking { spider.fetchMediaList(0, 20) }
        assertEquals(listOf("迷你世界 冰原生存：找到企鹅", "迷你世界 冰原小屋建筑教程", "迷你世界 冰原钓鱼"), items.map { it.title })
        val fishing = items[2]
        // A video of an hour or more keeps its hours as a separate field, 1:06:14, while a shorter
        // one reads 8:46.
        assertEquals("1:06:14", fishing.duration)
        assertEquals("8:46", items[0].duration)
        assertEquals("https://i0.hdslb.com/bfs/archive/X0110.jpg@480w_270h_1c.webp", fishing.icon)
        assertEquals("http://www.bilibili.com/video/av0110", fishing.url)
        assertEquals("冰面上也能钓鱼", fishing.des)
        assertTrue(fishing.date.isNotBlank())
        assertEquals("迷你世界 冰原", fishing.spiderKeyword)
        // the search site pages: the second page starts after the first one's six
        spider.keyword = "迷你世界"
        val first = runBlocking { spider.fetchMediaList(0, 20) }
        val second = runBlocking { spider.fetchMediaList(1, 20) }
        assertEquals(6, first.size)
        assertTrue(second.isNotEmpty() && second.none { it in first })
        spider.keyword = "没有这个词"
        assertTrue(runBlocking { spider.fetchMediaList(0, 20) }.isEmpty())
    }

    @Test
    fun youkuListsSearchByKeywordOrByUserAndPageByTen() {
        SiteStandIn.start()
        // setAuthToken also carries the query: this token lists one user's videos, while a plain
        // word, as below, searches by keyword.
        val byUser = YoukuSpiderImpl().apply { setAuthToken("UMpl0VFSvKMX2RD==") }
        val first = runBlocking { byUser.fetchMediaList(0, 10) }
        // User videos come ten to a page, so 12 videos give 10 on page 0 and the remaining 2 on
        // page 1.
        assertEquals(10, first.size)
        assertEquals(2, runBlocking { byUser.fetchMediaList(1, 10) }.size)
        val video = first[1]
        assertEquals("迷你世界 冰原生存：找到企鹅", video.title)
        assertEquals("https://player.youku.com/embed/X0102", video.url)
        assertEquals("2024-02-02", video.date)
        // The duration arrives as the only tag and is zero-padded, as 08:46.
        assertEquals(listOf("08:46"), video.tags)
        assertEquals("UMpl0VFSvKMX2RD==", video.spiderKeyword)
        assertEquals(YoukuDetailViewModel::class.java.name, video.viewModelKey)

        val search = YoukuSpiderImpl().apply { setAuthToken("建筑") }
        assertEquals(listOf("迷你世界 冰原小屋建筑教程", "迷你世界 农场建筑教程"), runBlocking { search.fetchMediaList(0, 10) }.map { it.title })
        search.setAuthToken("没有这个词")
        assertTrue(runBlocking { search.fetchMediaList(0, 10) }.isEmpty())
    }

    @Test
    fun theGbkArticleListGivesHttpsLinksAndOnlyOnePage() {
        SiteStandIn.start()
        // sourceName holds the list page's URL. Readable titles below show that the GBK-encoded
        // page was decoded with its charset.
        val spider = Site4399WendaSpider().apply { sourceName = "https://news.4399.com/gonglue/mnsj/dianshi/" }
        val items = runBlocking { spider.fetchMediaList(0, 20) }
        assertEquals(listOf("星能线怎么连接开关", "自动门电路"), items.map { it.title })
        // Article links and images come out as https URLs.
        assertEquals("https://news.4399.com/gonglue/mnsj/dianshi/201.html", items[0].url)
        assertEquals("https://news.4399.com/img/201.jpg", items[0].icon)
        assertEquals(Site4399WendaDetailViewModel::class.java.name, items[0].viewModelKey)
        assertTrue(runBlocking { spider.fetchMediaList(1, 20) }.isEmpty())
    }
}
