/*
 * Holds the composable bodies for navigation routes, each taking a NavBackStackEntry and turning
 * its keyword string into a screen. The feedback and news routes ignore the entry. The image
 * routes pass the keyword unchanged to a web or a local image view. The video route reads the
 * keyword as a JSON object.
 */
package app.main

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.bilibili.BilibiliMediaListScreen
import app.dialogs.titleBar
import com.lanmetec.component.getStringOrDefault
import com.lanmetec.component.parseNestedObject
import imagedetail.ImageDetailContent
import imagedetail.ImageDetailLocalFile
import ui.media.MediaDetailScreen
import ui.media.VideoDetailScreen
import ui.wiki.FeedbackContent

object NavGraphComposables {
    val feedbackRoute: @Composable (NavBackStackEntry) -> Unit = { _ ->
        FeedbackContent()
    }

    /**
     * mediaListRoute passes this as titleContent, a fixed title drawn in the small font.
     */
    val mediaListTitle: @Composable () -> Unit = {
        titleBar("视频列表", useSmallFont = true)
    }

    /**
     * The route keyword becomes the list's search keyword; mediaListTitle supplies its title bar.
     */
    val mediaListRoute: @Composable (NavBackStackEntry) -> Unit = { entry ->
        BilibiliMediaListScreen(
            key = entry.getKeyword(),
            modifier = Modifier.padding(start = 6.dp, end = 6.dp),
            titleContent = mediaListTitle
        )
    }

    val pictureWebRoute: @Composable (NavBackStackEntry) -> Unit = { entry ->
        ImageDetailContent(entry.getKeyword())
    }

    val pictureRoute: @Composable (NavBackStackEntry) -> Unit = { entry ->
        ImageDetailLocalFile(entry.getKeyword())
    }

    val newsDetailRoute: @Composable (NavBackStackEntry) -> Unit = { _ ->
        logger.log { "NavHost MediaDetailScreen redraw route" }
        MediaDetailScreen()
    }

    /**
     * Each field missing from the JSON defaults to an empty string, so {"title":"a"} gives url "",
     * title "a" and keyword "".
     */
    val videoDetailRoute: @Composable (NavBackStackEntry) -> Unit = { entry ->
        logger.log { "NavHost VideoDetailScreen redraw" }
        val json = entry.getKeyword().parseNestedObject()
        VideoDetailScreen(
            json.getStringOrDefault("url", ""),
            json.getStringOrDefault("title", ""),
            json.getStringOrDefault("keyword", "")
        )
    }
}
