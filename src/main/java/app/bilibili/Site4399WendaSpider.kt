/*
 * Scrapes one listing page into Media items that open in Site4399WendaDetailViewModel and carry
 * the page URL as spiderKeyword. The listing is treated as a single page, so any page above 0
 * returns an empty list.
 */
package app.bilibili

import app.http.getGbkName
import app.spider.HtmlGetter
import app.spider.Media
import app.spider.Spider
import app.text.getOrEmpty

class Site4399WendaSpider : Spider {
    override var sourceName: String = ""

    override suspend fun fetchMediaList(page: Int, pageSize: Int): List<Media> {
        return if (page > 0) arrayListOf() else load(sourceName)
    }

    suspend fun load(url: String): List<Media> {
        val items = arrayListOf<Media>()
        val html = HtmlGetter().loadHtml(url, charset = getGbkName()).html
        logger.log { "url =$url html = $html" }
        // Group 1 is a news.4399.com link, group 2 is the following image src, and group 3 is the
        // text up to the next tag.
        Regex("""><a href="(.*?news.4399.com/.*?)".*?src="(.*?)".*?>(.*?)<""").findAll(html).forEach {
            // links may be protocol-relative, so a missing scheme gets "https:"
            items += Media(viewModelKey = Site4399WendaDetailViewModel::class.java.name, title = it.getOrEmpty(3), icon = "https:" + it.getOrEmpty(2), url = it.getOrEmpty(1).replace("http:", "https:").let { link -> if (!link.startsWith("http")) "https:$link" else link }, spiderKeyword = sourceName)
        }
        return items
    }
}
