package app.main

import com.lanmetec.component.ComponentRegistry

internal object RouteBuilder {

    /**
     * "detail" becomes "detail/{param_keyword}"; the built route is also logged.
     */
    fun String.buildRoute(): String {
        val route = "$this/{param_keyword}"
        ComponentRegistry.log.addListener { "withParam = $route" }
        return route
    }
}
