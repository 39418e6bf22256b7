package app.data

import androidx.compose.runtime.mutableStateOf
import ads2.AssetReader
import app.model.PokeRepository
import app.model.RoleEntry
import app.model.RoleGroup
import app.model.RowWeightModifier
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

/**
 * Reads entries from a JSON asset; filters and rootObject are filled only when parse runs.
 */
open class PokeRepositoryImpl(
    val fileName: String,
) : PokeRepository {
    
    val store: AssetReader by lazy { AssetReader() }
    private val logger = ServiceLocator.logger("PokeRepositoryImpl")
    private var rootObject: JSONObject = JSONObject()
    private var filters: List<String>? = null

    override suspend fun getPagerRoles(type: Int, page: Int): List<RowWeightModifier> {
        return withContext(Dispatchers.IO) {
            // Points the reader at fileName before reading, so the whole file is reread and
            // reparsed on every call; type and page select nothing.
            store.setOverridePath(fileName)
            val s = store.readAssets()
            val data = parseNestedObject(s)
            val version = getStringOrDefault(data, "version", "")
            parse(s)
        }
    }

    /**
     * Empty until parse has run; each filter string serves as both of the group's first two
     * fields.
     */
    override suspend fun getFilters(): List<RoleGroup> {
        val filterList = ArrayList<RoleGroup>()
        for (i in 0 until (filters?.size ?: 0)) {
            val name = filters?.get(i) ?: ""
            filterList.add(RoleGroup(name, name, 0L, ""))
        }
        return filterList
    }

    override suspend fun getRootObject(): JSONObject? = rootObject

    fun parse(jsonString: String): List<RowWeightModifier> {
        val modifierList = ArrayList<RowWeightModifier>()
        val data = parseNestedObject(jsonString)
        // Stored before items are parsed, so getRootObject returns this data even if a later step
        // throws.
        rootObject = data
        
        val itemsArray = getJsonArrayOrEmpty(data, "items")
        itemsArray.forEachJsonItem { item -> 
            modifierList.add(parseEntry(item as JSONObject))
        }
        
        val filterArray = getJsonArrayOrEmpty(data, "filter")
        val filterStringList = ArrayList<String>()
        for (i in 0 until filterArray.length()) {
            filterStringList.add(filterArray.getString(i))
        }
        filters = filterStringList
        
        return modifierList
    }

    private fun parseEntry(item: JSONObject): RowWeightModifier {
        val pathsArray = getJsonArrayOrEmpty(item, "sort_prop")
        val propsArray = getJsonArrayOrEmpty(item, "props")
        val blogsArray = getJsonArrayOrEmpty(item, "blogs")
        val html = getStringOrDefault(item, "html", "")
        val filterToolGroup = getJsonArrayOrEmpty(item, "filter")
        // "filter" is read both as an array and as a single string; see below for which wins.
        val filterTool = getStringOrDefault(item, "filter", "")
        val tablesObj = getChildObject(item, "table")
        val name = getStringOrDefault(item, "name", "")
        val nameKey = getStringOrDefault(item, "key", "")
        // Falls back to "name" when "key" is empty or absent.
        val key = nameKey.ifEmpty { getStringOrDefault(item, "name", "") }
        // Each entry gets its own state, starting false, so entries expand independently.
        var expandMessage = mutableStateOf(false)
        val cover = getStringOrDefault(item, "cover", "")
        
        val iconList = ArrayList<RoleEntry>(pathsArray.length())
        for (i in 0 until pathsArray.length()) {
            val iconItem = getJsonObjectAt(pathsArray, i)
            iconList.add(
                RoleEntry(getStringOrDefault(iconItem, "name", ""),
                    AssetReader.parseCover(getStringOrDefault(iconItem, "cover", "")), getStringOrDefault(iconItem, "value", "")
                )
            )
        }
        
        val filterToolNames: MutableSet<String> = HashSet<String>()
        filterToolGroup.forEachJsonItem { toolFilter -> 
            filterToolNames.add(toolFilter.toString())
        }
        // The string form is used only when the array is empty or absent; with neither, the set
        // holds its default.
        if (filterToolGroup.length() == 0) {
            filterToolNames.add(filterTool)
        }
        
        val coverList = ArrayList<RoleEntry>(propsArray.length())
        for (i in 0 until propsArray.length()) {
            val iconItem = getJsonObjectAt(propsArray, i)
            coverList.add(
                RoleEntry(
                    getStringOrDefault(iconItem, "name", ""),
                    AssetReader.parseCover(getStringOrDefault(iconItem, "cover", "")),
                    getStringOrDefault(iconItem, "value", "")
                )
            )
        }
        
        val tableList = ArrayList<TableModel>()
        // Tables follow the order keys() yields; the keys themselves are not kept.
        for (key in tablesObj.keys()) {
            tableList.add(buildTable(getChildObject(tablesObj, key)))
        }
        
        val previewList = ArrayList<RoleEntry>(blogsArray.length())
        for (i in 0 until blogsArray.length()) {
            val iconItem = getJsonObjectAt(blogsArray, i)
             previewList.add(
                 RoleEntry(
                     getStringOrDefault(iconItem, "name", ""),
                     AssetReader.parseCover(getStringOrDefault(iconItem, "cover", "")),
                     getStringOrDefault(iconItem, "value", "")
                 )
             )
        }
        
        var hideTopBar = mutableStateOf(false)
        
        return RowWeightModifier(
            name, key, expandMessage, cover, iconList, filterToolNames, coverList,
            tableList, html, previewList, hideTopBar, item
        )
    }

    private fun buildTable(tableObj: JSONObject?): TableModel {
        val title = getStringOrDefault(tableObj, "title", "")
        val header = getStringOrDefault(tableObj, "header", "")
        val headers: ArrayList<String> = getJsonArrayItems(tableObj, "col")
        // Column widths are read as integers, parallel to "col".
        val columns: ArrayList<Int> = getJsonArrayItems(tableObj, "colw")
        val coverColumns: ArrayList<String> = getJsonArrayItems(tableObj, "colCover")
        
        val rows = ArrayList<ArrayList<String>>()
        val bodyObj = getJsonArrayOrEmpty(tableObj, "body")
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
        return TableModel(title, header, headers, coverColumns, rows, columns, gravity)
    }
}
