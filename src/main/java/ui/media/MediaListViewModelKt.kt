package ui.media

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.spider.Spider

@Composable
fun Spider.provideMediaListViewModel(): MediaListViewModel {
    // Class name plus sourceName, so spiders of one class with different sources get separate view
    // models.
    val key = javaClass.name + sourceName
    val factory = MediaListViewModelFactory(this)
    return viewModel(MediaListViewModel::class.java, key = key, factory = factory)
}
