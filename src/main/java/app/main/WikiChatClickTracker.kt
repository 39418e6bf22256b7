package app.main

import app.navigation.NavHostControllerHolder

/**
 * One shared click handler; each click logs a "wiki_chat" event.
 */
internal class WikiChatClickTracker : () -> Unit {
    override fun invoke() {
        NavHostControllerHolder.navigate("wiki_chat")
    }

    companion object {
        val Instance = WikiChatClickTracker()
    }
}
