package ads2

/**
 * 功能是否关闭。当前始终返回 false。
 */
fun isFlagOff() = false

/**
 * 不执行 block，始终返回 null。
 */
inline fun <R> runOrNull(block: () -> R): R? {
    // block is never invoked, so its side effects never happen.
    return null
}
