/*
 * Turns Base64 text that holds gzip data back into a UTF-8 string, and URL-encodes or URL-decodes
 * text as UTF-8.
 */
package ads2

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.zip.GZIPInputStream

object TextCodec {
    /**
     * Any failure, such as bad Base64 or data that is not gzip, yields "" rather than throwing.
     */
    fun decodeBase64(content: String, flag: Int = Base64.URL_SAFE): String {
        return try {
            gunzip(Base64.decode(content, flag))
        } catch (ex: Exception) {
            ""
        }
    }

    @Throws(IOException::class)
    fun gunzip(content: ByteArray): String =
        GZIPInputStream(ByteArrayInputStream(content)).bufferedReader().use {
            it.readText()
        }

    fun urlDecode(content: String): String = URLDecoder.decode(content, Charsets.UTF_8.name())

    /**
     * Spaces become "+", as in form encoding.
     */
    fun urlEncode(content: String): String = URLEncoder.encode(content, Charsets.UTF_8.name())


    private val buffer = ByteArray(1000000)
}
