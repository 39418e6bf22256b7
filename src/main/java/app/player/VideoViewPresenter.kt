/*
 * Plays a URL in a VideoView with a MediaController. createView must run first: until then, and
 * after release, the view is null and the other calls do nothing. prepared is set by the view's
 * prepared listener and cleared when the URL changes or on release. The callback passed to
 * setCallback runs when playback completes.
 */
package app.player

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import com.lanmetec.component.PlayerPresenter

/**
 * The player controller: Android's VideoView playing the URL given by withKeys.
 */
class VideoViewPresenter : PlayerPresenter {
    private var view: VideoView? = null
    private var url = ""
    private var prepared = false
    private var callback: () -> Unit = {}

    /**
     * The listeners are set before any URI is loaded, so the first prepare and the completion both
     * reach this presenter.
     */
    override fun createView(activity: Activity): View = VideoView(activity).also { v ->
        v.setMediaController(MediaController(activity).also { it.setAnchorView(v) })
        v.setOnPreparedListener { prepared = true }
        v.setOnCompletionListener { callback() }
        view = v
    }

    /**
     * The key is not used. Passing the same URL again does nothing, so the video is not reloaded.
     */
    override fun withKeys(url: String, key: String): PlayerPresenter {
        if (url != this.url) {
            this.url = url
            prepared = false
            load()
        }
        return this
    }

    override fun load() {
        // A blank URL, such as the empty one left by release, loads nothing.
        if (url.isNotBlank()) view?.setVideoURI(Uri.parse(url))
    }

    override fun isLoaded() = prepared

    override fun show() {
        view?.start()
    }

    override fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    override fun pause() {
        view?.pause()
    }

    override fun resume() {
        view?.resume()
    }

    /**
     * Clearing url means the next withKeys counts any URL as new.
     */
    override fun release() {
        view?.stopPlayback()
        view = null
        url = ""
        prepared = false
    }
}
