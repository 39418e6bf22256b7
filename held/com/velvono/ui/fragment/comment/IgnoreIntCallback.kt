/*
 * An Int callback that does nothing, the default pick handler until one is supplied.
 */
package com.velvono.ui.fragment.comment

internal object IgnoreIntCallback : (Int) -> Unit {
    override fun invoke(p1: Int) {

    }
}
