/*
 * Prepares a video detail screen: each new media sets the URL as the default title and
 * spiderKeyword as the selected entry, then logs a play event.
 */
package app.bilibili

import androidx.compose.runtime.Composable
import app.spider.Media
import ads2.runThenFreezeCount
import ui.guess.reporter
import ui.media.MediaDetailVideoPlayerScreen
import ui.media.MediaDetailViewModel

class YoukuDetailViewModel : MediaDetailViewModel() {

    override fun updateMedia(media: Media) {
        super.updateMedia(media)
        logger.log { "video setup start ${media.spiderKeyword}" }
        titleState.value = media.url //默认标题为url
        selectedState.value = media.spiderKeyword //默认选集为当前项。
        runThenFreezeCount("play_video_event_gap", 3L) {  // 用于播放事件上报
            reporter.logEvent("play_video", media.title)
        }
    }

    /**
     * selectedState is read on each composition and given to a fresh YoukuSpiderImpl as its auth
     * token.
     */
    override val contentLambda: @Composable (() -> Unit)
        get() = {
            MediaDetailVideoPlayerScreen(this, YoukuSpiderImpl().also { it.setAuthToken(selectedState.value) })
        }
}
