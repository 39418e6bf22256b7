/*
 * Reads a JSON asset and turns it into role entries, group names and a root object for the
 * repository interface. loadRoles reads the file on the IO dispatcher and hands the text to parse.
 * parse stores the parsed root and the top-level filter names as shared state. loadGroups and
 * loadVersion only return that state, so they give empty results until loadRoles or parse has run.
 * parseEntry builds each role from one item, and buildTable turns each child of an item's table
 * object into a table model.
 */
package app.data

import androidx.compose.runtime.mutableStateOf
import ads2.AssetReader
import app.model.PokeRepository
import app.model.RoleEntry
import app.model.RoleGroup
import app.model.RoleInfo
import app.model.TableModel
import com.lanmetec.component.ServiceLocator
import com.lanmetec.component.forEachJsonItem
import com.lanmetec.component.getChildObject
import com.lanmetec.component.getJsonArrayItems
import com.lanmetec.component.getJsonArrayOrEmpty
import com.lanmetec.component.getJsonObjectAt
import com.lanmetec.component.getStringOrDefault
import com.lanmetec.component.parseNestedObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

open class PokeRepositoryImpl(
    val fileName: String,
) : PokeRepository {
    
    val store: AssetReader by lazy { AssetReader() }
    private val logger = ServiceLocator.logger("PokeRepositoryImpl")
    /**
     * Replaced on every parse; it starts as an empty object, so loadVersion returns an empty root
     * rather than null before the first load.
     */
    private var rootObject: JSONObject = JSONObject()
    /**
     * Stays null until parse runs; loadGroups treats null as having no groups.
     */
    private var filters: List<String>? = null

    /**
     * Reading and parsing both happen on the IO dispatcher, so this may be called from the main
     * thread; the file is read again on every call.
     */
    override suspend fun loadRoles(type: Int, page: Int): List<RoleInfo> {
        return withContext(Dispatchers.IO) {
            // The override path is set before readAssets on each call, so the read follows the
            // file name given at construction.
            store.setOverridePath(fileName)
            val s = store.readAssets()
            val data = s.parseNestedObject()
            val version = data.getStringOrDefault("version", "")
            parse(s)
        }
    }

    /**
     * Builds one group per stored filter name, using the name as both id and label, with 0L and an
     * empty string for the rest. For example, filters ["A","B"] give two groups.
     */
    override suspend fun loadGroups(): List<RoleGroup> {
        val filterList = ArrayList<RoleGroup>()
        for (i in 0 until (filters?.size ?: 0)) {
            val name = filters?.get(i) ?: ""
            filterList.add(RoleGroup(name, name, 0L, ""))
        }
        return filterList
    }

    override suspend fun loadVersion(): JSONObject? = rootObject

    /**
     * Parses the whole document and replaces rootObject and filters as side effects; each call
     * rebuilds both rather than appending. Each "items" element is cast to JSONObject, so an
     * element of any other type throws.
     */
    fun parse(jsonString: String): List<RoleInfo> {
        val roleList = ArrayList<RoleInfo>()
        val data = jsonString.parseNestedObject()
        rootObject = data
        
        val itemsArray = data.getJsonArrayOrEmpty("items")
        itemsArray.forEachJsonItem { item -> 
            roleList.add(parseEntry(item as JSONObject))
        }
        
        val filterArray = data.getJsonArrayOrEmpty("filter")
        val filterStringList = ArrayList<String>()
        for (i in 0 until filterArray.length()) {
            filterStringList.add(filterArray.getString(i))
        }
        filters = filterStringList
        
        return roleList
    }

    /**
     * Reads a single item into a RoleInfo; every string field falls back to the empty default
     * passed in.
     */
    private fun parseEntry(item: JSONObject): RoleInfo {
        val pathsArray = item.getJsonArrayOrEmpty("sort_prop")
        val propsArray = item.getJsonArrayOrEmpty("props")
        val blogsArray = item.getJsonArrayOrEmpty("blogs")
        val html = item.getStringOrDefault("html", "")
        val filterToolGroup = item.getJsonArrayOrEmpty("filter")
        val filterTool = item.getStringOrDefault("filter", "")
        val tablesObj = item.getChildObject("table")
        val name = item.getStringOrDefault("name", "")
        val nameKey = item.getStringOrDefault("key", "")
        // Prefers "key" and falls back to "name" only when "key" is empty. For example,
        // {name:"Pika"} gives the key "Pika".
        val key = nameKey.ifEmpty { item.getStringOrDefault("name", "") }
        // Each entry gets its own state holder starting at false, so no state is shared between
        // roles.
        var expandMessage = mutableStateOf(false)
        val cover = item.getStringOrDefault("cover", "")
        
        // Each sort_prop object becomes a RoleEntry of name, formatted cover path and value, in
        // array order.
        val iconList = ArrayList<RoleEntry>(pathsArray.length())
        for (i in 0 until pathsArray.length()) {
            val iconItem = pathsArray.getJsonObjectAt(i)
            iconList.add(
                RoleEntry(iconItem.getStringOrDefault("name", ""),
                    AssetReader.formatPath(iconItem.getStringOrDefault("cover", "")), iconItem.getStringOrDefault("value", "")
                )
            )
        }
        
        // "filter" may be an array or a single string. Array elements are collected, and the plain
        // string is added only when the array is empty. For example, no filter at all gives {""}.
        // Being a set, it also drops duplicate names.
        val filterToolNames: MutableSet<String> = HashSet<String>()
        filterToolGroup.forEachJsonItem { toolFilter -> 
            filterToolNames.add(toolFilter.toString())
        }
        if (filterToolGroup.length() == 0) {
            filterToolNames.add(filterTool)
        }
        
        val coverList = ArrayList<RoleEntry>(propsArray.length())
        for (i in 0 until propsArray.length()) {
            val iconItem = propsArray.getJsonObjectAt(i)
            coverList.add(
                RoleEntry(
                    iconItem.getStringOrDefault("name", ""),
                    AssetReader.formatPath(iconItem.getStringOrDefault("cover", "")),
                    iconItem.getStringOrDefault("value", "")
                )
            )
        }
        
        val tableList = ArrayList<TableModel>()
        // Produces one table per key of the table object, in the order JSONObject iterates its
        // keys.
        for (key in tablesObj.keys()) {
            tableList.add(buildTable(tablesObj.getChildObject(key)))
        }
        
        val previewList = ArrayList<RoleEntry>(blogsArray.length())
        for (i in 0 until blogsArray.length()) {
            val iconItem = blogsArray.getJsonObjectAt(i)
             previewList.add(
                 RoleEntry(
                     iconItem.getStringOrDefault("name", ""),
                     AssetReader.formatPath(iconItem.getStringOrDefault("cover", "")),
                     iconItem.getStringOrDefault("value", "")
                 )
             )
        }
        
        var hideTopBar = mutableStateOf(false)
        
        // The argument order must match RoleInfo's constructor; the raw item is passed last.
        return RoleInfo(
            name, key, expandMessage, cover, iconList, filterToolNames, coverList,
            tableList, html, previewList, hideTopBar, item
        )
    }

    /**
     * Each body element must be a JSON array, or the cast throws; every cell is stored as its
     * toString form.
     */
    private fun buildTable(tableObj: JSONObject): TableModel {
        val title = tableObj.getStringOrDefault("title", "")
        val header = tableObj.getStringOrDefault("header", "")
        val headers: ArrayList<String> = tableObj.getJsonArrayItems("col")
        val columns: ArrayList<Int> = tableObj.getJsonArrayItems("colw")
        val coverColumns: ArrayList<String> = tableObj.getJsonArrayItems("colCover")
        
        val rows = ArrayList<ArrayList<String>>()
        val bodyObj = tableObj.getJsonArrayOrEmpty("body")
        bodyObj.forEachJsonItem { rowObj -> 
            val rowCells = ArrayList<String>()
            (rowObj as JSONArray).forEachJsonItem { cellVal ->
                rowCells.add(cellVal.toString())
            }
            rows.add(rowCells)
        }
        // A missing or unreadable "opt" value leaves the default of 0
        var gravity = 0
        runCatching {
            if (tableObj != null) {
                gravity = tableObj.optInt("opt", 0)
            }
        }
        // Rows are passed before columns here, the reverse of the order in which they were read
        // above.
        return TableModel(title, header, headers, coverColumns, rows, columns, gravity)
    }
}
