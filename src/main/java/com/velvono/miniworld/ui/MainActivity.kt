/*
 * Builds the app's Compose navigation graph inside an activity extending the base MainActivity.
 * onCreate stores the nav controller in a shared holder, then declares routes: the main tab
 * screen, two wiki routes handled by NavComposables, a parameterized wiki list and a media list.
 * The wiki list's argument keys a WikiViewModel, and the media list's keyword becomes the spider's
 * auth token.
 */
package com.velvono.miniworld.ui

import ads2.AdConfigure
import android.os.Bundle
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.data.ViewModelFactory
import app.main.MainActivity as BaseActivity
import app.main.RouteBuilder
import app.main.TabMainScreen
import app.main.getKeyword
import app.main.registerRoutes
import ui.media.MediaListScreen
import app.ui.nav.NavComposables
import app.ui.nav.PokeMainHolder
import app.navigation.NavHostControllerHolder
import app.bilibili.YoukuSpiderImpl
import ui.wiki.wikiListScreen
import ui.wiki.WikiViewModel

@ExperimentalFoundationApi
@ExperimentalMaterialApi
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdConfigure.enableAdWhenWeekend()

        content = {
            val navController = rememberNavController()
            NavHostControllerHolder.setNavHostController(navController)

            NavHost(
                navController = navController,
                startDestination = "app_main_route",
            ) {
                // Routes added by registerRoutes share this graph with those declared after it.
                registerRoutes()

                // 使用 composable 定义 MainRoute
                composable(route = "app_main_route") {
                    PokeMainHolder.pokeMainLogger.log {
                        "AppDestinations.MAIN_ROUTE"
                    }
                    // 放置应用主内容
                    AppContent()
                }

                composable(route = "wiki_detail") { NavComposables.routeContentOne(it) }

                with(NavHostControllerHolder) { composableWithParam(
                    "wiki_item_list") {
                    miniWikiListScreen(it)
                } }

                composable(route = "wiki_guess") { NavComposables.routeContentTwo(it) }

                composable(route = RouteBuilder.buildRoute("wiki_media_list")) { backStackEntry ->
                    val keyword = backStackEntry.getKeyword()
                    // The keyword read from the back stack entry replaces youkuUser's default
                    // token.
                    youkuUser(keyword)
                }
            }
        }
    }

    // 应用主内容 Composable
    @ExperimentalFoundationApi
    @ExperimentalMaterialApi
    @Composable
    fun AppContent() {
        TabMainScreen()
    }

    @ExperimentalFoundationApi
    @Composable
    fun miniWikiListScreen(wikiModelKey: String) {
        // Each distinct key yields its own WikiViewModel, and returning to the same key reuses the
        // stored one; the factory also receives that key.
        val model = viewModel<WikiViewModel>(key = wikiModelKey, factory = ViewModelFactory(wikiModelKey))
        wikiListScreen(wikiModel = model, showSearch = true)
    }

    @Composable
    fun youkuUser(auth: String = "UMjk5NDAwOTA2NA==") {
        // Each composition of youkuUser builds a new spider and sets its token before
        // MediaListScreen receives it.
        val spider = YoukuSpiderImpl()
        spider.setAuthToken(auth)
        MediaListScreen(spider = spider)
    }
}
