/*
 * Declares LifecycleBinder as a b_2 over LifecycleOwner and a_2, with a static resolveBinding that
 * Java can call.
 */
package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import e3.b_2
import u4.a_2

class LifecycleBinder : b_2<LifecycleOwner, a_2> {
	companion object {
		@JvmStatic
		fun resolveBinding(selfReference: LifecycleBinder): a_2? {
			throw NullPointerException()
		}
	}
}
