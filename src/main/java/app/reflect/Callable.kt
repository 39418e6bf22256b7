/*
 * Defines a reflection-style contract for something invocable, either positionally through call or
 * with named arguments through callBy. It also reports the name, parameters, return type,
 * visibility and modifier flags.
 */
package app.reflect

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KType

interface Callable<R> : KAnnotatedElement {
    fun call(vararg args: Any?): R

    fun callBy(args: Map<Any, Any?>): R

    fun getName(): String

    fun getParameters(): List<Any>

    fun getReturnType(): KType

    fun getTypeParameters(): List<Any>

    fun getVisibility(): Visibility

    fun isAbstract(): Boolean

    fun isFinal(): Boolean

    fun isOpen(): Boolean

    fun isSuspend(): Boolean
}
