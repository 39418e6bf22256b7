/*
 * Checks that TextCodec.decodeBase64 reverses what encode builds, URL-safe Base64 of gzip, with
 * non-ASCII text kept intact, and that it gives an empty string for input that is not gzip.
 */
package ads2

import android.app.Application
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextCodecTest {
    private fun encode(text: String): String {
        val bytes = ByteArrayOutputStream()
        // `use` closes the gzip stream, which writes its trailer, before the bytes are taken
        // below.
        GZIPOutputStream(bytes).use { it.write(text.toByteArray()) }
        return Base64.encodeToString(bytes.toByteArray(), Base64.URL_SAFE)
    }

    @Test
    fun decodesUrlSafeBase64OfGzipAndGivesEmptyOnBadInput() {
        assertEquals("{\"items\":[\"迷你\"]}", TextCodec.decodeBase64(encode("{\"items\":[\"迷你\"]}")))
        assertEquals("", TextCodec.decodeBase64("not gzip"))
    }
}
