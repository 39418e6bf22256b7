/*
 * Holds the current NavHostController so code outside composition can navigate. Every navigation
 * call reads it through the factory and does nothing until setNavHostController has run. A
 * parameter travels as one URL-encoded path segment, which composableWithParam decodes.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import java.net.URLDecoder
import java.net.URLEncoder

object NavHostControllerHolder {
	
	// Supplies the current controller; yields null until one has been set.
	private var factory: () -> NavHostController? = { null }
	
	/**
	 * Returns the holder so calls can be chained, and skips popping when no controller is set.
	 */
	fun goBack(): NavHostControllerHolder {
		getNavHostController()?.popBackStack()
		return this
	}
	
	fun NavGraphBuilder.composableWithParam(
		route: String,
		content: @Composable (param: String) -> Unit
	) {
		composable("${route}/{PARAM_KEYWORD}", listOf(
			navArgument("PARAM_KEYWORD") {
				type = NavType.StringType
			}
		)) { backStackEntry ->
			
			val param =
				backStackEntry.arguments?.getString("PARAM_KEYWORD") ?: ""
			content(URLDecoder.decode(param, "utf-8"))
			
		}
	}
	
	fun getNavHostController() = factory()
	
	fun navigate(route: String) = getNavHostController()?.navigate(route)
	
	/**
	 * Encoding keeps the parameter to one path segment: "a/b c" becomes "a%2Fb+c", which fills the
	 * {PARAM_KEYWORD} slot registered by composableWithParam.
	 */
	fun navigateWithParam(route: String, param: String?) =
		getNavHostController()?.navigate("${route}/${URLEncoder.encode(param, "utf-8")}")
	
	fun setNavHostController(navHostController: NavHostController) {
		factory = { navHostController }
	}
}
