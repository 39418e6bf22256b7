package ui.media

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.spider.Media
import com.lanmetec.component.PersonalAdsListener
import com.lanmetec.component.ServiceLocator

private val logger = ServiceLocator.logger("MediaDetailViewModel")

/**
 * viewModelKey serves both as the store key and as the class name to build, so each key gets its
 * own instance.
 */
@Composable
fun Media.detailViewModel(): MediaDetailViewModel =
    viewModel<MediaDetailViewModel>(key = this@detailViewModel.viewModelKey, factory = MediaDetailViewModelFactory(this@detailViewModel.viewModelKey))

val getLogger: PersonalAdsListener
    get() = logger.value
