/*
 * Appends a keyword path argument to a route name and logs the result.
 */
package app.main

import com.lanmetec.component.mandiAdLogger

internal object RouteBuilder {

    fun buildRoute(name: String): String {
        val route = "$name/{param_keyword}"
        mandiAdLogger().log { "withParam = $route" }
        return route
    }
}
