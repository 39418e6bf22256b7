/*
 * Fixed message supplier that AdLoaderDisposable logs just before destroying its ad controller.
 */
package ads

internal object AdLoaderDestroyLog : () -> String {
    override fun invoke(): String = "adLoader destory on DisposableEffect"

}
