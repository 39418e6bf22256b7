package app.reflect

interface TypeCheck<T> : Classifier, ReflectElement {
    fun getDisplayName(): String

    /**
     * A null value may be accepted or rejected; safeCast relies on this check.
     */
    fun isInstance(value: Any?): Boolean
}
