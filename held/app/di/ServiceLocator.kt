/*
 * Resolves an instance by class, fetching the registry anew on every call and passing class,
 * qualifier and parameters to its b method.
 */
package app.di

object ServiceLocator {

    @JvmStatic
    fun <T> resolve(
        clazz: Class<*>,
        qualifier: s4.a_2? = null,
        parameters: (() -> r4.a_2)? = null,
    ): T = getRegistry().b(clazz.kotlin, qualifier, parameters)

    @JvmStatic
    fun getRegistry(): k4.a_2 = z4.b_2.a().get()
}
