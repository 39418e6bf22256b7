/*
 * Defines a classifier that gives a display name and tests whether a value is an instance of it.
 */
package app.reflect

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KClassifier

interface TypeCheck<T> : KClassifier, KAnnotatedElement {
    fun getDisplayName(): String

    fun isInstance(value: Any?): Boolean
}
