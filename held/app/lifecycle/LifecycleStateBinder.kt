/*
 * Declares a generic counterpart of LifecycleBinder over the same b_2 type arguments. Its
 * companion exposes static clear and get operations that take the binder as an explicit argument
 * so Java can call them.
 */
package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import e3.b_2
import u4.a_2

class LifecycleStateBinder<T> : b_2<LifecycleOwner, a_2> {
	companion object{
		@JvmStatic
		fun clearBinding(selfReference: LifecycleStateBinder<*>) {
			throw NullPointerException()
		}
		
		@JvmStatic
		fun getBinding(selfReference: LifecycleStateBinder<*>): a_2 {
			throw NullPointerException()
		}
	}
}
