/*
 * Keeps detail-screen state for one Media in Compose mutable state. updateMedia is the only way to
 * set media, and callers can read but not reassign it. Media.detailViewModel fetches or creates
 * the instance through the Compose viewModel helper.
 */
package ui.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.spider.Media
import launcher.ViewModelLauncher
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanmetec.component.Logger
import com.lanmetec.component.ServiceLocator

open class MediaDetailViewModel : ViewModel() {
    var media: Media? = null
        private set

    val titleState = mutableStateOf("")
    private val descriptionState = mutableStateOf("")
    val linkState = mutableStateOf("")
    val lazyHolder = ViewModelLauncher { this }
    private val names: SnapshotStateList<String> = mutableStateListOf()
    val selectedState = mutableStateOf("")

    open val contentLambda: @Composable () -> Unit
        get() = MediaDetailSingletons.pageDetail

    open fun updateMedia(media: Media) {
        this.media = media
    }
}

private val logger = ServiceLocator.logger("MediaDetailViewModel")

/**
 * viewModelKey both separates instances in the store and names the class the factory loads, so it
 * must be a loadable ViewModel class name.
 */
@Composable
fun Media.detailViewModel(): MediaDetailViewModel =
    viewModel<MediaDetailViewModel>(key = viewModelKey, factory = MediaDetailViewModelFactory(viewModelKey))

val detailLogger: Logger
    get() = logger.value
