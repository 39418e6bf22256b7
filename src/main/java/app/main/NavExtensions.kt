package app.main

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import java.net.URLDecoder

// 获取导航参数辅助
fun NavBackStackEntry.getNavArgString(key: String, decodeUrl: Boolean): String =
    arguments?.getString(key).orEmpty().let { if (decodeUrl) URLDecoder.decode(it, "utf-8") else it }

// Registers the app's navigation routes
fun NavGraphBuilder.registerRoutes() {
    // Opens with history id 0 and a back action that does nothing.
    composable("wiki_chat") {
        NavGraphComposables.feedbackRoute(it)
    }

    composable(RouteBuilder.buildRoute("wiki_media_list")) { backStackEntry ->
        NavGraphComposables.mediaListRoute(backStackEntry)
    }

    composable(RouteBuilder.buildRoute("picture_web")) { backStackEntry ->
        // The keyword is the picture's URL.
        NavGraphComposables.pictureWebRoute(backStackEntry)
    }

    composable(RouteBuilder.buildRoute("picture")) { backStackEntry ->
        NavGraphComposables.pictureRoute(backStackEntry)
    }

    composable("news_detail") { backStackEntry ->
        // The item is the one selected in WikiStore.
        NavGraphComposables.newsDetailRoute(backStackEntry)
    }

    composable(RouteBuilder.buildRoute("video_detail")) { backStackEntry ->
        // The keyword is a JSON object with the video's url, title and keyword.
        NavGraphComposables.videoDetailRoute(backStackEntry)
    }
}

// 抽取get keyword
fun NavBackStackEntry.getKeyword(): String {
    // A missing keyword becomes an empty string.
    return getNavArgString("param_keyword", true)
}
