package app.main

import app.navigation.NavHostControllerHolder

/**
 * One shared click handler; each click opens the "wiki_chat" route.
 */
internal object WikiChatClickAction : () -> Unit {
    override fun invoke() {
        NavHostControllerHolder.navigate("wiki_chat")
    }
}
