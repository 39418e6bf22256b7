package ads2

/**
 * Turns an asset's stored text into the text the app reads (DefaultDecoder: Base64 of gzip).
 */
interface TextDecoder {
    fun decode(text: String): String
}
