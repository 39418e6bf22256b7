package com.velvono.miniworld.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import base.BaseActivity
import factory.WikiModelFactory
import navigation.NavigationHolder
import routing.routeRegistry
import screens.MainContent
import screens.WikiRoutes
import screens.readKey
import startup.AppInitializer
import wikilist.WikiListState
import wikilistui.WikiListContent
import wikimodel.WikiModelContent
import wikimodel.WikiModelViewModel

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
        val keyState = WikiListState()
        keyState.setKey(key)
        WikiListContent(
            key = keyState,
        )
    }

    @ExperimentalFoundationApi
    @Composable
    fun WikiModelScreen(wikiModelKey: String) {
        // Keying the ViewModel by wikiModelKey gives each model key its own instance in this
        // activity's store; without it, every key would reuse the first ViewModel of this class.
        val wikiModelViewModel: WikiModelViewModel = viewModel(
            key = wikiModelKey,
            factory = WikiModelFactory(wikiModelKey)
        )
        WikiModelContent(viewModel = wikiModelViewModel, showTopBar = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so initialization is started before any screen below composes.
        AppInitializer.start()
        setContent {
            // rememberNavController keeps one controller across recompositions, so the holder
            // receives the same controller each time.
            val navController = rememberNavController()
            NavigationHolder.setController(navController)
            ThemedContent {
                // startDestination must match a route declared in this graph, here
                // "app_main_route", or the NavHost cannot build its start destination.
                NavHost(
                    navController = navController,
                    startDestination = "app_main_route"
                ) {
                    configureNavGraph()
                    composable("app_main_route") {
                        routeRegistry().mutableRegister { "AppDestinations.MAIN_ROUTE" }
                        MainScreen()
                    }
                    // Each route string registered here must be unique within the graph.
                    composable("wiki_detail") {
                        WikiScreens.detail()
                    }
                    // The route passes its key argument straight to the screen
                    NavigationHolder.keyedComposable(this, "wiki_item_list") { key ->
                        WikiModelScreen(key)
                    }
                    composable("wiki_guess") {
                        WikiScreens.guess()
                    }
                    composable(WikiRoutes.path("wiki_media_list")) { backStackEntry ->
                        WikiListScreen(readKey(backStackEntry))
                    }
                }
            }
        }
    }

}
