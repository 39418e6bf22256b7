/*
 * Declares an empty generic class with a type parameter and no members.
 */
package app.types

class TypeHolder<T>
