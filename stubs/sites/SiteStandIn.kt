/*
 * start builds the TLS context and the listener once. Every request then runs answer on a daemon
 * pool thread, which routes it by Host header and path to a builder over data.json and hands the
 * bytes to send.
 */
package sites

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.json.JSONArray
import org.json.JSONObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.zip.GZIPOutputStream
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Stand-in for the video and article sites the spiders read: the search pages of
 * search.bilibili.com (gzip HTML), the Youku open API (JSON) and its embed player, the GBK article
 * lists and pages of news.4399.com, and the thumbnail hosts. Answers are computed from data.json
 * beside this file: searches keep the videos whose title holds every word of the keyword, users
 * keep their own videos, and both page.
 *
 * Tests and the start command reach it under the sites' own names: surefire points the JVM at
 * the hosts file beside this file (jdk.net.hosts.file) and trusts standin.p12, whose self-signed
 * certificate this server presents on port 443.
 */
object SiteStandIn {
    private val dir = File("stubs/sites")
    private val data by lazy { JSONObject(File(dir, "data.json").readText()) }
    private var server: HttpsServer? = null

    /** Bilibili's search pages hold this many videos each. */
    private const val SEARCH_PAGE_SIZE = 6

    @Synchronized
    fun start() {
        if (server != null) return
        val keys = KeyStore.getInstance("PKCS12").apply { File(dir, "standin.p12").inputStream().use { load(it, PASSWORD) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, PASSWORD) }
        val tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(tls)
            executor = Executors.newCachedThreadPool { r -> Thread(r, "site-stand-in").apply { isDaemon = true } }
            createContext("/") { exchange -> exchange.use { answer(it) } }
            start()
        }
    }

    private val PASSWORD = "standin".toCharArray()

    private fun answer(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        val path = exchange.requestURI.rawPath
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        when {
            // Any jpg, png or webp path on any host gets a freshly drawn PNG sent as image/png,
            // where the real hosts return the stored picture in its own format.
            Regex(""".*\.(jpg|png|webp)(@.*)?$""").matches(path) -> send(exchange, "image/png", thumbnail(path))
            host == "search.bilibili.com" && path == "/video" -> {
                val page = query["page"]?.toIntOrNull() ?: 1
                val found = pageOf(matching(query["keyword"].orEmpty()), page, SEARCH_PAGE_SIZE)
                send(exchange, "text/html; charset=utf-8", gzip(bilibiliPage(found, query["keyword"].orEmpty())), gzipped = true)
            }
            host == "openapi.youku.com" && path == "/v2/searches/video/by_keyword.json" ->
                send(exchange, "application/json", youkuJson(matching(query["keyword"].orEmpty()), query))
            host == "openapi.youku.com" && path == "/v2/videos/by_user.json" ->
                send(exchange, "application/json", youkuJson(videos().filter { it.getString("user") == query["user_id"] }, query))
            host == "player.youku.com" && path.startsWith("/embed/") -> {
                // The embed page is only a bare video tag naming an .mp4 address, not the site's
                // scripted player.
                val src = "https://player.youku.com/video/${path.substringAfterLast('/')}.mp4?sid=1"
                send(exchange, "text/html; charset=utf-8", "<html><body><video src=\"$src\"></video></body></html>".toByteArray())
            }
            // Every video is 1024 zero bytes, not playable media.
            host == "player.youku.com" && path.endsWith(".mp4") -> send(exchange, "video/mp4", ByteArray(1024))
            host == "news.4399.com" && path.matches(Regex("/gonglue/mnsj/\\w+/")) -> {
                val section = path.split('/')[3]
                send(exchange, "text/html; charset=gbk", articleList(section).toByteArray(charset("GBK")))
            }
            host == "news.4399.com" && path.endsWith(".html") -> {
                val article = articles().firstOrNull { path == "/gonglue/mnsj/${it.getString("section")}/${it.getString("id")}.html" }
                if (article == null) send(exchange, "text/html", ByteArray(0), status = 404)
                else send(exchange, "text/html; charset=gbk", articlePage(article).toByteArray(charset("GBK")))
            }
            else -> send(exchange, "text/plain", ByteArray(0), status = 404)
        }
    }

    private fun send(exchange: HttpExchange, type: String, body: ByteArray, status: Int = 200, gzipped: Boolean = false) {
        exchange.responseHeaders.add("Content-Type", type)
        if (gzipped) exchange.responseHeaders.add("Content-Encoding", "gzip")
        if (exchange.requestMethod == "HEAD") {
            exchange.responseHeaders.add("Content-Length", body.size.toString())
            exchange.sendResponseHeaders(status, -1)
            return
        }
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun entries(name: String) = data.getJSONArray(name).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    private fun videos() = entries("videos")
    private fun articles() = entries("articles")

    private fun matching(keyword: String): List<JSONObject> {
        val words = keyword.split(' ').filter { it.isNotBlank() }
        return if (words.isEmpty()) emptyList() else videos().filter { v -> words.all { v.getString("title").contains(it, ignoreCase = true) } }
    }

    private fun <T> pageOf(list: List<T>, page: Int, size: Int) = list.drop((page - 1) * size).take(size)

    private fun published(video: JSONObject) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("Asia/Shanghai") }.parse(video.getString("published"))!!.time / 1000

    /** One script object per video, in the field order the search page gives them. */
    private fun bilibiliPage(found: List<JSONObject>, keyword: String): String {
        val first = keyword.split(' ').firstOrNull { it.isNotBlank() }.orEmpty()
        val results = found.joinToString(",") { v ->
            val seconds = v.getInt("seconds")
            val aid = v.getString("id").drop(1)
            val date = published(v)
            val title = if (first.isEmpty()) v.getString("title") else v.getString("title").replace(first, "<em class=\\\"keyword\\\">$first</em>")
            "{type:\"video\",arcurl:\"http://www.bilibili.com/video/av$aid\",aid:$aid," +
                "title:\"$title\",description:\"${v.getString("desc")}\",pic:\"i0.hdslb.com/bfs/archive/${v.getString("id")}.jpg\"," +
                "play:100,pubdate:$date,senddate:$date,duration:\"${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}\"}"
        }
        return "<!DOCTYPE html><html><head><title>$keyword</title></head><body><div id=\"app\"></div>" +
            "<script>window.__pinia={searchResult:{result:[$results]}}</script></body></html>"
    }

    private fun youkuJson(found: List<JSONObject>, query: Map<String, String>): ByteArray {
        val count = query["count"]?.toIntOrNull() ?: 20
        val page = query["page"]?.toIntOrNull() ?: 1
        val list = JSONArray()
        pageOf(found, page, count).forEach { v ->
            list.put(JSONObject().put("id", v.getString("id")).put("title", v.getString("title")).put("desc", v.getString("desc"))
                .put("published", v.getString("published")).put("thumbnail", "https://vthumb.ykimg.com/${v.getString("id")}.jpg")
                .put("duration", "${v.getInt("seconds")}.00"))
        }
        return JSONObject().put("total", found.size).put("videos", list).toString().toByteArray()
    }

    private fun articleList(section: String): String {
        val items = articles().filter { it.getString("section") == section }.joinToString("") {
            "<li><a href=\"//news.4399.com/gonglue/mnsj/$section/${it.getString("id")}.html\" target=\"_blank\">" +
                "<img src=\"//news.4399.com/img/${it.getString("id")}.jpg\" alt=\"\">${it.getString("title")}</a></li>"
        }
        return "<html><head><meta charset=\"gbk\"></head><body><ul class=\"list\">$items</ul></body></html>"
    }

    private fun articlePage(article: JSONObject) =
        "<html><head><meta charset=\"gbk\"><title>${article.getString("title")}</title></head><body>" +
            "<div class=\"title\">${article.getString("title")}</div><div class=\"content\"><p>${article.getString("text")}</p>" +
            "<img src=\"//news.4399.com/img/${article.getString("id")}.jpg\"></div></body></html>"

    /** A 160x90 picture in one colour taken from its path, so different thumbnails look different. */
    private fun thumbnail(path: String): ByteArray {
        val image = BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.getHSBColor((path.hashCode() and 0xff) / 255f, 0.5f, 0.8f)
        g.fillRect(0, 0, 160, 90)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun gzip(text: String) = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(text.toByteArray()) } }.toByteArray()
}
