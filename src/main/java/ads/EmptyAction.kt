/*
 * Shared no-op callback for any place that needs a () -> Unit but should do nothing.
 */
package ads

internal object EmptyAction : () -> Unit {
    override fun invoke() {

    }

}
