package guess

/**
 * Settings of the guess pager, set at start by MiniworldApp.
 */
object PagerScope {
    var cardPercent = 1f
        private set
    var nickNames: List<String> = emptyList()
        private set

    fun setCardPercent(percent: Float) {
        cardPercent = percent
    }

    fun setNickNames(names: List<String>) {
        nickNames = names
    }
}
