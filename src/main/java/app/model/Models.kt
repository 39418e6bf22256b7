package app.model

import ads2.store
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import org.json.JSONObject

/**
 * A named picture with a value: a tag, property or linked article of an entry.
 */
class RoleEntry(val name: String, val cover: String, val value: String) {
    val text get() = name
    fun icon() = cover
    fun label() = name
}

/**
 * A table of an entry: its columns (with widths and which show covers) and rows of cells.
 */
class TableModel(
    val title: String,
    val header: String,
    val headers: List<String>,
    val coverColumns: List<String>,
    val rows: List<List<String>>,
    val columns: List<Int>,
    val gravity: Int,
)

/**
 * One entry of a data file (json/<key>.json "items").
 */
class RoleInfo(
    val name: String,
    val key: String,
    val editable: MutableState<Boolean>,
    val island: String,
    val sortProp: List<RoleEntry>,
    val filer: Set<String>,
    val props: List<RoleEntry>,
    val table: List<TableModel>,
    val body: String,
    val blogs: List<RoleEntry>,
    val detailsEditable: MutableState<Boolean>,
    val json: JSONObject,
) {
    val icon get() = island
    val roles get() = sortProp
    val tags get() = sortProp

    /** Unlocked in the guess game; remembered. */
    val unlockedState: MutableState<Boolean> by lazy { mutableStateOf(store.getBoolean(unlockKey(key))) }

    fun enabledState() = editable

    fun unlock() {
        store.putBoolean(unlockKey(key), true)
        unlockedState.value = true
    }

    companion object {
        fun unlockKey(key: String) = "guess_unlocked_$key"
    }
}

/**
 * A filter group of a data file; state 1 means selected.
 */
class RoleGroup(val key: String, val value: String, state: Long, val extra: String) {
    val state = mutableStateOf(state)
    fun label() = value
    fun name() = key
    fun count() = state.value
    fun isSelected() = state.value == 1L
}

/**
 * The rules of filter groups and search.
 */
object ItemStates {
    /** Selects the group, or clears it when it is selected. */
    fun setState(item: RoleGroup, groups: List<RoleGroup>, state: Long) {
        groups.filter { it === item }.ifEmpty { listOf(item) }.forEach {
            it.state.value = if (it.state.value == state) 0L else state
        }
    }

    fun isSelected(item: RoleGroup) = item.isSelected()

    fun groupsOf(groups: List<RoleGroup>) = groups.filter { it.isSelected() }

    fun matchesQuery(entry: RoleInfo, query: String) = query.isBlank() || entry.name.contains(query.trim(), true)

    /** With no group selected every entry passes; else it must be in one of them. */
    fun isAllowed(entry: RoleInfo, selected: List<RoleGroup>) = selected.isEmpty() || selected.any { matches(entry, it) }
}

fun matches(entry: RoleInfo, group: RoleGroup) = entry.filer.contains(group.key)

/**
 * The entries, groups and version of one data file.
 */
interface PokeRepository {
    suspend fun loadRoles(type: Int, page: Int): List<RoleInfo>
    suspend fun loadGroups(): List<RoleGroup>
    suspend fun loadVersion(): JSONObject?
}
