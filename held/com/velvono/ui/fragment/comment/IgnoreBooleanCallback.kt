/*
 * A Boolean callback that does nothing, for loads whose result needs no handling.
 */
package com.velvono.ui.fragment.comment

internal object IgnoreBooleanCallback: (Boolean) -> Unit {
  override fun invoke(p1: Boolean) {

  }
}
