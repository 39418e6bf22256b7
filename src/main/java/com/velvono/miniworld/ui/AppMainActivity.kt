/*
 * Sets up an activity whose content is a Compose navigation graph that starts at "app_main_route".
 * onCreate runs the base setup and an ad setting, then assigns a content lambda. That lambda
 * creates the nav controller, shares it through NavigationHolder, and wraps the NavHost in the app
 * theme. Each route draws one of the screen functions defined here or an imported screen.
 */
package com.velvono.miniworld.ui

import android.os.Bundle
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import ads2.AdConfigure
import app.main.MainActivity as BaseActivity
import app.data.ViewModelFactory as WikiModelFactory
import app.navigation.NavHostControllerHolder as NavigationHolder
import app.main.TabMainScreen as MainContent
import app.main.RouteBuilder as WikiRoutes
import app.main.getKeyword
import app.main.registerRoutes
import app.theme.AppTheme as ThemedContent
import app.ui.nav.MiniWorldDetailScreen
import app.ui.nav.PokeMainHolder
import app.bilibili.YoukuSpiderImpl
import ui.guess.GuessQuestionScreen
import ui.media.MediaListScreen
import ui.wiki.WikiViewModel as WikiModelViewModel
import ui.wiki.wikiListScreen

/**
 * 应用内部主页
 */
@ExperimentalFoundationApi
@ExperimentalMaterialApi
class AppMainActivity : BaseActivity() {

    @ExperimentalFoundationApi
    @ExperimentalMaterialApi
    @Composable
    fun MainScreen() {
        MainContent()
    }

    @Composable
    fun WikiListScreen(key: String = "UMjk5NDAwOTA2NA==") {
        // A new spider is built on each call to this function, and its auth token is set before it
        // is handed to the media list.
        val spider = YoukuSpiderImpl()
        spider.setAuthToken(key)
        MediaListScreen(spider = spider)
    }

    @ExperimentalFoundationApi
    @Composable
    fun WikiModelScreen(wikiModelKey: String) {
        // Keying the ViewModel by wikiModelKey gives each key its own instance in the store, and
        // the factory is built with the same key.
        val wikiModelViewModel: WikiModelViewModel = viewModel(
            key = wikiModelKey,
            factory = WikiModelFactory(wikiModelKey)
        )
        wikiListScreen(wikiModel = wikiModelViewModel, showSearch = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdConfigure.enableAdWhenWeekend()
        // Content is a lambda, so the nav controller below is made and remembered only once the
        // composition runs.
        content = {
            val navController = rememberNavController()
            NavigationHolder.setNavHostController(navController)
            ThemedContent {
                NavHost(
                    navController = navController,
                    startDestination = "app_main_route"
                ) {
                    // Routes from registerRoutes are added before this activity's own
                    // destinations.
                    registerRoutes()
                    composable("app_main_route") {
                        PokeMainHolder.pokeMainLogger.log { "AppDestinations.MAIN_ROUTE" }
                        MainScreen()
                    }
                    composable("wiki_detail") {
                        MiniWorldDetailScreen.DetailContent()
                    }
                    // The route passes its key argument straight to the screen
                    with(NavigationHolder) { composableWithParam("wiki_item_list") { key ->
                        WikiModelScreen(key)
                    } }
                    composable("wiki_guess") {
                        GuessQuestionScreen()
                    }
                    // The route pattern comes from buildRoute, and getKeyword reads the key back
                    // from the matched entry.
                    composable(WikiRoutes.buildRoute("wiki_media_list")) { backStackEntry ->
                        WikiListScreen(backStackEntry.getKeyword())
                    }
                }
            }
        }
    }

}
