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
        WikiChatPage(historyId = 0, onBack = { })
    }

    composable(RouteBuilder.buildRoute("wiki_media_list")) { backStackEntry ->
        WikiMediaListPanel(keyword = backStackEntry.getKeyword())
    }

    composable(RouteBuilder.buildRoute("picture_web")) { backStackEntry ->
        val keyword = backStackEntry.getKeyword()
        // The web URL is URL-decoded as UTF-8, so '+' becomes a space and a malformed escape
        // throws.
        val webUrl = backStackEntry.getNavArgString("param_web_url", true)
        PictureListWebPanel(keyword = keyword, webUrl = webUrl)
    }

    composable(RouteBuilder.buildRoute("picture")) { backStackEntry ->
        val keyword = backStackEntry.getKeyword()
        PictureListPanel(keyword = keyword)
    }

    composable("news_detail") { backStackEntry ->
        val link = backStackEntry.getNavArgString("param_link", false)
        NewsDetailPanel(link = link)
    }

    composable(RouteBuilder.buildRoute("video_detail")) { backStackEntry ->
        val link = backStackEntry.getNavArgString("param_video_link", true)
        // The video page gets an empty keyword.
        VideoDetailPage(keyword = "", videoLink = link)
    }
}

// 抽取get keyword
fun NavBackStackEntry.getKeyword(): String {
    // A missing keyword becomes an empty string.
    return getNavArgString("param_keyword", true)
}
