/*
 * Action that takes no argument and does nothing when invoked.
 */
package ads

internal object NoOpUnitActionOne : () -> Unit {
    override fun invoke() {
        // intentionally empty
    }
}
