package app.bilibili

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import ui.media.MediaDetailViewModel

@RunWith(RobolectricTestRunner::class)
class SpiderParsingTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theSearchPagesJsonIsHandedToTheSpiderAndFillsEachField() {
        // what the search page's script returns: a JSON string of the result array
        val json = "\"[{\\\"aid\\\":\\\"170001\\\",\\\"title\\\":\\\"<em>迷你世界</em> 冰原\\\",\\\"duration\\\":\\\"12:30\\\",\\\"icon\\\":\\\"https://i0.example/a.jpg\\\"}]\""
        BilibiliSpider.keywordSupplier = { json }
        val spider = BilibiliSpider().apply { setKeyword("迷你世界") }
        val items = runBlocking { spider.fetchMediaList(0, 10) }
        assertEquals(1, items.size)
        val item = items[0]
        assertEquals("迷你世界 冰原", item.title)
        assertEquals("12:30", item.duration)
        assertEquals("迷你世界", item.spiderKeyword)
        assertEquals("170001", item.url)
        assertEquals(MediaDetailViewModel::class.java.name, item.viewModelKey)
        assertTrue(runBlocking { spider.fetchMediaList(1, 10) }.isEmpty())
        BilibiliSpider.keywordSupplier = { "" }
        assertTrue(runBlocking { spider.fetchMediaList(0, 10) }.isEmpty())
    }

    @Test
    fun youkuUserVideosAskForTheJsonEndpointOnce() {
        assertTrue(YoukuUrls.buildUserVideosUrl("u1").contains("/v2/videos/by_user.json?"))
    }
}
