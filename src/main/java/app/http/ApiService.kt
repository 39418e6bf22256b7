/*
 * Retrofit GET whose full url is supplied per call, returning the raw body.
 */
package app.http

import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * 获取指定url的网络数据
 */
interface ApiService {
    @GET
    fun fetch(@Url url: HttpUrl): Call<ResponseBody>
}
