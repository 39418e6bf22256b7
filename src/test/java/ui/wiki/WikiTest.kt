/*
 * Checks the wiki screens in the running app: a section's list with its group filters and search,
 * and an entry's detail with its parents. It then checks the same parsing and filter rules
 * directly on PokeRepositoryImpl and ItemStates, without any UI.
 */
package ui.wiki

import app.data.PokeRepositoryImpl
import app.model.ItemStates
import app.navigation.NavHostControllerHolder
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.AppScreen

@RunWith(RobolectricTestRunner::class)
class WikiTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * As in the media tests, order 0 puts AppScreen inside the compose rule.
     */
    @get:Rule(order = 0)
    val app = AppScreen(rule)

    @Test
    fun aSectionOpensItsWikiListWhereFiltersAndSearchNarrowIt() {
        app.start(until = "生物图鉴")
        // Only lazy lists carry the scroll-to-index action this matcher needs, so [0] is the first
        // of them. Scrolling composes the off-screen link before the click.
        rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText("更多生物图鉴"))
        rule.onNodeWithText("更多生物图鉴").performClick()
        app.waitForText("Patch 1.2")
        assertTrue(app.shown("鸡") && app.shown("野人"))
        // Clicking the 怪物 group filters the list, so 鸡 is gone and 狼 is kept. Clicking it again
        // below clears the filter, as the setState check at the end shows at the model level.
        rule.onNodeWithText("怪物").performClick()
        app.waitForText("怪物 2")
        assertFalse(app.shown("鸡"))
        assertTrue(app.shown("狼"))
        rule.onNodeWithText("怪物").performClick()
        app.waitForText("鸡")
        rule.onNodeWithText("搜").performClick()
        // a space stays while typing; the query is trimmed when it is submitted
        rule.onNode(hasSetTextAction()).performTextInput("企鹅 ")
        rule.onNode(hasSetTextAction()).assert(hasText("企鹅 "))
        rule.onNodeWithText("完成").performClick()
        app.waitForText("1")
        assertTrue(app.shown("企鹅"))
        assertFalse(app.shown("牛"))
    }

    @Test
    fun anEntryOpensItsDetailWhoseParentsOpenTheirOwn() {
        app.start(until = "生物图鉴")
        rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText("木板"))
        rule.onNodeWithText("木板").performClick()
        app.waitForText("能合成:")
        assertEquals("wiki_detail", NavHostControllerHolder.getNavHostController()!!.currentDestination!!.route)
        // the first clickable picture under "能合成:" is the first parent, 木棍
        rule.onAllNodes(hasClickAction() and !hasText("", substring = true))[0].performClick()
        app.waitForText("木棍")
    }

    @Test
    fun videoNewsTilesOpenTheirVideoList() {
        app.start(until = "生物图鉴")
        rule.onNodeWithText("新手攻略").performClick()
        rule.waitForIdle()
        // The route is the template with its keyword placeholder, not the filled-in path.
        assertEquals("wiki_media_list/{param_keyword}", NavHostControllerHolder.getNavHostController()!!.currentDestination!!.route)
    }

    @Test
    fun parsingReadsEntriesGroupsAndTables() {
        val repo = PokeRepositoryImpl("none")
        // Worked example of the format: n1 has no key, so its name serves as its key, and its
        // cover becomes its icon. Its sort_prop names become tags, and the table under k maps col
        // to headers, body to rows and opt to gravity. n2's filter is a lone string, yet it still
        // becomes a one-element set.
        val roles = repo.parse(
            """{"version":"3","filter":["a","b"],"items":[
              {"name":"n1","cover":"res/x.png","filter":["a"],"sort_prop":[{"name":"t","cover":"","value":"v"}],
               "table":{"k":{"title":"T","col":["c1","c2"],"colw":[1,2],"body":[["1","2"]],"opt":3}}},
              {"name":"n2","key":"k2","filter":"b"}]}"""
        )
        assertEquals(listOf("n1", "n2"), roles.map { it.name })
        assertEquals("n1", roles[0].key)
        assertEquals("res/x.png", roles[0].icon)
        assertEquals(setOf("b"), roles[1].filer)
        assertEquals(listOf("t"), roles[0].tags.map { it.text })
        val table = roles[0].table.single()
        assertEquals(listOf("c1", "c2"), table.headers)
        assertEquals(listOf(listOf("1", "2")), table.rows)
        assertEquals(3, table.gravity)
        // The groups a and b come from the top-level filter list of the JSON parsed above.
        val groups = kotlinx.coroutines.runBlocking { repo.loadGroups() }
        assertEquals(listOf("a", "b"), groups.map { it.key })

        // filters: none selected lets all through; a selected group keeps its entries; again clears
        assertTrue(roles.all { ItemStates.isAllowed(it, ItemStates.groupsOf(groups)) })
        ItemStates.setState(groups[0], groups, 1)
        // With group a selected, only n1, whose filter is a, passes; n2, with filter b, is
        // dropped.
        assertEquals(listOf("n1"), roles.filter { ItemStates.isAllowed(it, ItemStates.groupsOf(groups)) }.map { it.name })
        ItemStates.setState(groups[0], groups, 1)
        assertTrue(ItemStates.groupsOf(groups).isEmpty())
        // " N2" matches n2 despite its space and capital, so the query is trimmed and compared
        // without case; n1 is not found in n2's entry.
        assertTrue(ItemStates.matchesQuery(roles[1], " N2"))
        assertFalse(ItemStates.matchesQuery(roles[1], "n1"))
    }
}
