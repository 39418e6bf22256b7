/*
 * A no-argument action that navigates back through the shared navigation controller holder.
 */
package app.dialogs

import app.navigation.NavHostControllerHolder

internal object DismissAction : () -> Unit {
    override fun invoke() { NavHostControllerHolder.goBack() }
}
