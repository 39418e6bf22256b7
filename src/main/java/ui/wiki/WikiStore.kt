package ui.wiki

import app.model.RoleInfo
import app.navigation.NavHostControllerHolder
import app.spider.Media
import androidx.compose.runtime.mutableStateOf

/**
 * What the wiki screens share: the entries of the open list, the selected entry (wiki_detail,
 * wiki_guess) and the selected media item (news_detail).
 */
object WikiStore {
    val roles = ArrayList<RoleInfo>()
    private val selected = mutableStateOf<RoleInfo?>(null)
    private val selectedName = mutableStateOf("")
    var media: Media? = null
        private set

    fun currentState() = this
    fun roles(): List<RoleInfo> = roles
    fun selectedName() = selectedName.value
    fun current(): RoleInfo? = selected.value

    fun store(list: List<RoleInfo>) {
        if (roles != list) {
            roles.clear()
            roles.addAll(list)
        }
    }

    /** Starts the guess for the entry of this name. */
    fun start(name: String) {
        selectedName.value = name
        selected.value = roles.firstOrNull { it.name == name }
    }

    fun showRole(role: RoleInfo): WikiStore {
        selected.value = role
        selectedName.value = role.name
        return this
    }

    fun forItem(item: Media): WikiStore {
        media = item
        return this
    }

    /** The guess of the entry was right. */
    fun update(role: RoleInfo) = role.unlock()

    fun navigate(route: String) = NavHostControllerHolder.navigate(route)
    fun to(route: String) = navigate(route)
}
