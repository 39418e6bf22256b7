package ui.media

/**
 * Builds the refresh log text only when invoke is called.
 */
internal class RefreshLogMessage(
    private val viewModel: MediaListViewModel,
) : () -> String {
    override fun invoke(): String =
        "mediaListViewModelImpl.refresh() ${viewModel.spider.sourceName}"
}
