/*
 * Exposes a private string, initially empty, only through getInfo.
 */
package app.shop

object ShopInfoHolder {
    private var info = ""
    fun getInfo(): String {
        return info
    }
}
