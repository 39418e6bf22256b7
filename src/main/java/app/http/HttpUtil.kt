/*
 * Blocking OkHttp helpers over four differently configured clients. fetchBytes appends query
 * params, builds the request through createBuilder and runs it on either the caching client or the
 * default one; fetchContentLength sends a HEAD on a non-retrying client. Both catch exceptions and
 * return defaults, and both release the response through closeResponse. getUserAgent reads a
 * stored user agent from prefs and writes it back.
 */
package app.http

import ads2.app
import com.lanmetec.component.PrefsApi
import com.lanmetec.component.Logger
import com.lanmetec.component.ServiceLocator
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.CertificatePinner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.util.concurrent.TimeUnit

object HttpUtil {

    val logger: Logger by ServiceLocator.logger("HttpUtil")
    val prefs: PrefsApi by ServiceLocator.prefs()
    private const val contentLengthHeader = "Content-Length"
    private const val contentTypeHeader = "Content-Type"
    private const val contentDispositionHeader = "Content-Disposition"
    private const val contentErrorHeader = "Content-ERROR"
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    private const val encoding = "utf-8"
    private const val gbkCharset = "GBK"
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()
    val httpCache: Cache by lazy {
        // 50 * 1024 * 1024 = 52,428,800 bytes; cacheClient reads this during object init, so the
        // lazy cache is created then.
        Cache(File(app.cacheDir, "bbb"), 50L * 1024 * 1024)
    }
    private val cacheClient = OkHttpClient
        .Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addNetworkInterceptor { chain ->
            return@addNetworkInterceptor chain.proceed(chain.request())
                .newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", CacheControl.Builder().maxAge(12, TimeUnit.HOURS).build().toString())
            .build() }
        .cache(httpCache).build()
    /**
     * TLS connections to the listed host succeed only if the certificate chain matches one of
     * these three SHA-256 pins.
     */
    private val pinnedClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .certificatePinner(
            CertificatePinner.Builder()
            .add("api.backend.example", "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=")
            .add("api.backend.example", "sha256/CPy/CT/9m62iZ9ljOLEpKgFMJ4z27aqr6xjpF3ODn6A=")
            .add("api.backend.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=")
            .build()
        )
        .retryOnConnectionFailure(true).build()

    private val plainClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .retryOnConnectionFailure(false)
        .build()

    private fun createBuilder(url: String, headers: HashMap<String, String>?): Request.Builder {
        return Request.Builder().apply {
            url(url)
            headers?.forEach {
                addHeader(it.key, it.value)
                logger.log { "createBuilder headers $it" }
            }
        }
    }

    /**
     * The fallback is drawn from a one-entry array, and the result is written back, so the first
     * call stores it and later calls return whatever is stored.
     */
    fun getUserAgent() = prefs.getString("pc_userAgent",arrayOf("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/92.0.4515.107 Safari/537.36").random())
        .also { prefs.putString("pc_userAgent",it) }


    /**
     * Returns (content type, length). A missing Content-Length keeps "0"; a non-numeric one throws
     * at toLong and returns the type already read with length 0; any failure before that returns
     * ("", 0).
     */
    fun fetchContentLength(url: String, headers: HashMap<String, String>): Pair<String, Long> {
        logger.log { "httpContentLength start $url" }
        var length = 0L
        var contentType = ""
        try {
            var totalLength = "0"
            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            headers.forEach {  (k, v) ->
                requestBuilder.addHeader(k, v)
            }
            val request = requestBuilder.head().build()
            // plainClient does not retry on connection failure, and a HEAD request fetches no
            // body.
            val response = plainClient.newCall(request).execute()
            totalLength = response.header(contentLengthHeader) ?: totalLength
            contentType = response.header(contentTypeHeader) ?: contentType
            length =  totalLength.toLong()
            response.closeResponse()
        }catch (e :Exception){

        }
        return Pair(contentType,length)
    }


    fun fetchBytes(url: String, headers: HashMap<String, String>?, params: HashMap<String, String>?, cache: Boolean): ByteArray {
        var paramStr = ""
        // With params a=1 and b=2 the suffix is "?a=1&b=2", in HashMap iteration order; keys and
        // values are appended as given.
        if (params != null && !params.isEmpty()) {
            var first = "?"
            params.forEach { (k, v) ->
                paramStr += "$first$k=$v"
                first = "&"
            }
        }
        val realUrl = url + paramStr
        logger.log { "get start $realUrl" }

        var bytes = "".toByteArray()
        try {
            // This local shadows the default client field.
            val okHttpClient = if (cache) cacheClient else okHttpClient
            val builder = createBuilder(realUrl, headers)
            val request = builder.get().build()
            val response = okHttpClient.newCall(request).execute()
            // A null body, or any exception caught below, leaves an empty array.
            bytes = response.body?.bytes() ?: "".toByteArray()
            response.closeResponse()
        }catch (e :Exception) {
            logger.log { "get start finish : ${e.message}" }
        }
        logger.log { "get start finish:result = $bytes" }
        return bytes
    }

    /**
     * Closes the response, then closes its body, source, reader and byte stream in turn.
     */
    fun Response.closeResponse(){
        close()
        body?.let { responseBody ->
            logger.log { "releaseAll" }
            responseBody.close()
            responseBody.source().close()
            responseBody.charStream().close()
            responseBody.byteStream().close()
        }
    }
}
