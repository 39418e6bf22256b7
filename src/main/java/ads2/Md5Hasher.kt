/*
 * Computes the MD5 hex digest of a string once, at construction, and exposes its middle 16
 * characters as shortHash. If hashing fails, shortHash stays "".
 */
package ads2

import java.security.MessageDigest

class Md5Hasher(sourceStr: String) {
    private var longHash: String = ""

    var shortHash: String = ""
        private set

    init {
        runCatching {
            val md = MessageDigest.getInstance("MD5")
            md.update(sourceStr.toByteArray())
            val bs = md.digest()
            bs.let {
                val sb = StringBuffer("")
                for (b in it) {
                    var i: Int= b.toInt()

                    // Bytes are signed, so -5 becomes 251 and is written "fb". Values below 16 get
                    // a leading zero, so 10 becomes "0a".
                    if (i < 0) {
                        i += 256
                    }
                    if (i < 16) {
                        sb.append("0")
                    }

                    sb.append(Integer.toHexString(i))
                }

                longHash = sb.toString()
                shortHash = sb.toString().substring(8, 24)
            }
        }
    }
}
