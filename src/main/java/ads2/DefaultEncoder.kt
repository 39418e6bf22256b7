package ads2

class DefaultEncoder : JsonSource {
    override fun encode(encode: String): String {
        // encode returns decodeBase64 of its input.
        return TextCodec.decodeBase64(encode)
    }
}
