/*
 * Decodes stored text by passing it to TextCodec's Base64 decoding.
 */
package ads2

class DefaultDecoder : TextDecoder {
    override fun decode(text: String): String {
        return TextCodec.decodeBase64(text)
    }
}
