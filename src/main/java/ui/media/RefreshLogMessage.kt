package ui.media

/**
 * Builds the refresh log text; describe() runs only when invoke is called.
 */
internal class RefreshLogMessage(
    private val viewModel: MediaListViewModel,
) : Function0<String> {
    override fun invoke(): String =
        "mediaListViewModelImpl.refresh() ${viewModel.spider.sourceName}"
}
