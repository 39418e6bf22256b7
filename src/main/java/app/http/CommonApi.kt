/*
 * Builds one shared cached OkHttp client and fetches a page as text. getHtml derives a base url,
 * builds a Retrofit ApiService on that client, and hands the call to stringValue, which runs it on
 * the IO dispatcher and decodes the body with the named charset.
 */
package app.http

import com.lanmetec.component.Logger
import com.lanmetec.component.ServiceLocator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import java.io.File
import java.nio.charset.Charset

private val applicationService = ServiceLocator.app()
private val retrofitLogger = ServiceLocator.logger("retrofit")

fun getRetrofitLogger() : Logger = retrofitLogger.value
fun getGbkName() = "GBK"
fun getUtf8Name() = "UTF-8"
fun getApplication() = applicationService.value
fun createCachedClient() : OkHttpClient  {
    // 100 * 1024 * 1024 = 104,857,600 bytes, stored in the httpCache folder under the app cache
    // dir.
    val cacheSize = 100 * 1024 * 1024L
    val cache = Cache(File(getApplication().applicationContext.cacheDir, "httpCache"), cacheSize)
    return OkHttpClient.Builder().cache(cache).build()
}
// One client, so one cache owns the directory.
private val cachedClient by lazy { createCachedClient() }
fun newRetrofitBuilder(): Retrofit.Builder {
    return Retrofit.Builder().client(cachedClient)
}
/**
 * Returns "" when the body is null or the request fails; failures are logged, and only
 * cancellation is rethrown.
 */
suspend fun stringValue(call : Call<ResponseBody>, charset: String) : String {
    getRetrofitLogger().log { "request start ${call.request().url}" }
    var ret = ""
    try {
        withContext(Dispatchers.IO) {
            // An unknown charset name throws here and, like a network failure, ends with "" being
            // returned.
            ret = call.execute().body()?.bytes()?.toString(Charset.forName(charset)) ?: ""
        }
        getRetrofitLogger().log { "request success ${call.request().url}" }
    }catch (e : Throwable){
        // Cancellation is rethrown so the caller's coroutine still stops.
        if (e is CancellationException) throw e
        getRetrofitLogger().log { "request false ${call.request().url} ${e.message}" }
    }
    return ret
}

suspend fun getHtml(url : String, encoding : String) : String {
    // Keeps everything through the last slash, which Retrofit needs at the end of a base url; a
    // url with no slash gives an empty base, and building with it throws before stringValue is
    // reached.
    val baseUrl = url.substring(0,url.lastIndexOf("/") + 1)
    val retrofit = newRetrofitBuilder().baseUrl(baseUrl).build()
    val service = retrofit.create(ApiService::class.java)
    val call = service.fetch(url.toHttpUrlOrNull()!!)
    return stringValue(call,encoding)
}
