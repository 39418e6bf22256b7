package ads2

/**
 * Turns an asset's stored text into the text the app reads (DefaultEncoder: Base64 of gzip).
 */
interface JsonSource {
    fun encode(encode: String): String
}
