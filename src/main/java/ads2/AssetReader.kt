/*
 * Reads a text file from the app's assets, passes it through a TextDecoder, and formats asset
 * paths as file URIs. A path set with setOverridePath is used whenever it is non-blank; otherwise
 * folder and fileName are joined. setOverridePath returns the reader, so it can be chained before
 * readAssets.
 */
package ads2

import android.app.Application
import android.content.ContentResolver
import com.lanmetec.component.Logger
import com.lanmetec.component.ServiceLocator
import java.io.InputStreamReader

class AssetReader(
) {
    private var overridePath = ""
    fun setOverridePath(v: String): AssetReader {
        overridePath = v
        return this
    }

    private var folder: String = ""
    private var fileName: String = ""

    private fun buildPath(): String {
        return overridePath.ifBlank {
            "$folder/$fileName"
        }
    }

    /**
     * Returns the decoder's result, the raw text when decoder is null, or "" on any read failure.
     */
    fun readAssets(decoder: TextDecoder? = defaultDecoder): String {
        return try {
            client.log { "readAssets ${buildPath()} start" }

            val assetManager = app.assets
            val inp = assetManager.open(buildPath())
            val origin = InputStreamReader(inp, Charsets.UTF_8).use { it.readText() }
            // Once the text is longer than 10 characters, the log shows its length and only a
            // 9-character preview.
            client.log {
                "readAssets ${buildPath()} origin = ${
                    if (origin.length > 10) "len = " + origin.length + origin.substring(
                        0, 9
                    ) else origin
                }"
            }
            // Exceptions thrown by the decoder are caught below as well, so a decode failure also
            // yields "".
            decoder?.decode(origin) ?: origin
        } catch (ex: Exception) {
            client.log { "readAssets error : $ex" }
            ""
        }
    }

    companion object {
        private val assetLogger: Logger by ServiceLocator.logger("AssertUtil")
        private val appProvider: Application by ServiceLocator.app()
        private var defaultDecoder: TextDecoder = DefaultDecoder()
        private val assetRoot = "${ContentResolver.SCHEME_FILE}:///android_asset/"

        val app get() = appProvider

        val client get() = assetLogger

        fun formatPath(fullPath: String): String {
            val retPath: String = if (fullPath.isBlank()) {
                ""
            } else if (!fullPath.startsWith(assetRoot) && !fullPath.startsWith("http")) {
                assetRoot + fullPath
            } else {
                fullPath
            }

            client.log { "formatPath $retPath" }
            return retPath
        }
    }
}
