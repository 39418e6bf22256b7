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
import main.BaseActivity
import app.main.RouteBuilder
import main.TabMainScreen
import main.getKeyword
import main.registerRoutes
import media.MediaListScreen
import app.ui.nav.NavComposables
import app.ui.nav.PokeMainHolder
import app.navigation.NavHostControllerHolder
import app.bilibili.YoukuSpiderImpl
import ui.wiki.WikiListScreen
import ui.wiki.WikiViewModel

@ExperimentalFoundationApi
@ExperimentalMaterialApi
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the ad setting is in place before the first composition.
        AdConfigure.enableAdWhenWeekend()

        setContent {
            val navController = rememberNavController()
            // Set before NavHost so code using the shared holder can navigate from the first
            // composition.
            NavHostControllerHolder.setNavHostController(navController)

            NavHost(
                navController = navController,
                startDestination = "app_main_route",
            ) {
                registerRoutes(this)

                // 使用 composable 定义 MainRoute
                composable(route = "app_main_route") {
                    PokeMainHolder.getPokeMain().register {
                        "AppDestinations.MAIN_ROUTE"
                    }
                    // 放置应用主内容
                    AppContent()
                }

                composable(route = "wiki_detail", content = NavComposables.RouteContentOne)

                NavHostControllerHolder.composableWithParam(
                    this,
                    "wiki_item_list") {
                    miniWikiListScreen(it)
                }

                composable(route = "wiki_guess", content = NavComposables.RouteContentTwo)

                // The pattern comes from RouteBuilder, so getKeyword must read the argument name
                // that buildRoute declares.
                composable(route = RouteBuilder.buildRoute("wiki_media_list")) { backStackEntry ->
                    val keyword = backStackEntry.getKeyword()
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
        // Keying by wikiModelKey gives each list its own WikiViewModel in the store; without the
        // key, every list would share one instance.
        val model = viewModel<WikiViewModel>(key = wikiModelKey, factory = ViewModelFactory(wikiModelKey))
        WikiListScreen.wikiListScreen(wikiViewModel = model, enabled = true)
    }

    @Composable
    fun youkuUser(auth: String = "UMjk5NDAwOTA2NA==") {
        val spider = YoukuSpiderImpl()
        // The token is set before MediaListScreen receives the spider.
        spider.setAuthToken(auth)
        MediaListScreen(spider = spider)
    }
}
