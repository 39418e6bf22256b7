/*
 * Loads role groups and roles from the repository once, caching them in nullable fields. It splits
 * the roles that match the query and are allowed by the group states into enabled and disabled
 * Compose state lists. refresh clears both lists before filtering and then refills them. display
 * compares the new results with the current lists and replaces only the ones that changed; it also
 * fills the role groups once. Both run through the launcher and end by setting displayState to the
 * repository's version string.
 */
package ui.wiki

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.model.ItemStates
import app.model.RoleGroup
import app.model.RoleInfo
import app.model.PokeRepository
import com.lanmetec.component.Logger
import com.lanmetec.component.ServiceLocator
import com.lanmetec.component.getStringOrDefault
import com.lanmetec.component.runIfEmptySuspend
import com.lanmetec.component.runIfFalse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import launcher.ViewModelLauncher

class WikiViewModel(
    val wikiRepository: PokeRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    private val listLogger: Logger by ServiceLocator.logger("WikiListModel")
    suspend fun filterListAll(): List<RoleGroup> = withContext(dispatcher) {
        // Returns the cached groups when set; otherwise it loads them on the dispatcher and stores
        // them for later calls.
        roles ?: wikiRepository.loadGroups().also { roles = it }
    }

    suspend fun roleListAll(): List<RoleInfo> = withContext(dispatcher) {
        entries ?: wikiRepository.loadRoles(0, 0).also {
            entries = it
            // 只记录前几个角色名
            var roleNames = ""
            // count drops after each append and the loop stops once it falls below zero, so at
            // most nine names are logged: the ninth append takes it from 0 to -1.
            var count = 8
            for (name in it) {
                roleNames += "\"${name.name}\","
                count -= 1
                if (count < 0) break
            }
            listLogger.log { "roleNames = $roleNames" }
        }
    }

    val roleItems = mutableStateListOf<RoleGroup>()
    val enabledEntries = mutableStateListOf<RoleInfo>()
    val disabledEntries = mutableStateListOf<RoleInfo>()
    /**
     * Stays null until the first roleListAll call; refresh logs -1 as the size while it is null.
     */
    var entries: List<RoleInfo>? = null
    var roles: List<RoleGroup>? = null

    val launcher = ViewModelLauncher { this }

    val queryState = mutableStateOf("")

    private suspend fun roleListFiltered(k: String): Pair<List<RoleInfo>, List<RoleInfo>> =
        withContext(dispatcher) {
            val first = mutableListOf<RoleInfo>()
            val second = mutableListOf<RoleInfo>()
            WikiStore.store(roleListAll())
            val data = filterListAll()
            // Group states are built once and reused for every entry's isAllowed check.
            val states = ItemStates.groupsOf(data)
            for (entry in roleListAll()) {
                // An entry is kept only if it matches query k and is allowed. It then goes to
                // first or second by its enabledState.
                if (ItemStates.matchesQuery(entry, k) && ItemStates.isAllowed(
                        entry,
                        states
                    )
                ) {
                    if (entry.enabledState().value) {
                        first.add(entry)
                    } else {
                        second.add(entry)
                    }
                }
            }
            first to second
        }

    fun refresh() {
        // The query is read before launching, so filtering uses the text current at call time.
        val k = queryState.value
        launcher.launch {
            listLogger.log { "refresh start ${entries?.size ?: -1} " }
            // Both lists are emptied before filtering starts, so the UI shows no roles until the
            // new results arrive.
            enabledEntries.clear()
            disabledEntries.clear()
            listLogger.log { "refresh prepare filter:${roles?.size ?: -1} role${entries?.size ?: -1}" }
            val (left, right) = roleListFiltered(k)
            enabledEntries.addAll(left)
            disabledEntries.addAll(right)
            displayState.value = wikiRepository.loadVersion().getStringOrDefault("version", "")
        }
    }

    fun display() {
        val k = queryState.value
        launcher.launch {
            val (left, right) = roleListFiltered(k)
            listLogger.log {
                "display first=${left.size} , ${enabledEntries.size} second=${right.size} , ${disabledEntries.size}"
            }
            // 比较差异更新。
            (left == enabledEntries).runIfFalse {
                // Only a changed result clears a list; when it matches the new result, the old
                // entries stay as they are and the refill below is skipped.
                enabledEntries.clear()
            }
            // Refills only when empty. For example, current [A,B] with result [A,B] stays
            // untouched, while current [A,B] with result [A] is cleared and refilled with [A].
            enabledEntries.runIfEmptySuspend {
                enabledEntries.addAll(left)
            }
            (right == disabledEntries).runIfFalse {
                disabledEntries.clear()
            }

            disabledEntries.runIfEmptySuspend {
                disabledEntries.addAll(right)
            }
            // Groups are added only on the first display, when roleItems is still empty.
            roleItems.runIfEmptySuspend {
                roleItems.addAll(filterListAll())
            }
            displayState.value = wikiRepository.loadVersion().getStringOrDefault("version", "")
        }
    }

    /**
     * Holds the version text read under the key "version", with an empty default; both refresh and
     * display set it last.
     */
    val displayState = mutableStateOf("")
}
