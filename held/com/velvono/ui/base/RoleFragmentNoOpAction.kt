/*
 * Shared no-argument callback whose invoke does nothing at all.
 */
package com.velvono.ui.base

internal object RoleFragmentNoOpAction : ()->Unit {
    override fun invoke() {}
}
