/*
 * Covers the guessing game that unlocks a locked creature. The question shows four names, one of
 * them right; a wrong pick costs one energy point and leaves the question unchanged; no energy
 * blocks the question; and a right pick unlocks the role and opens its wiki detail. Before each
 * GuessTest, all six creatures are locked through RoleInfo.unlockKey and energy is set to 5 in
 * prefs. GuessEnergyTest checks the timed refill on a lone GuessEnergyScreen and the limits of
 * addChance.
 */
package ui.guess

import ads2.store
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.model.RoleInfo
import app.navigation.NavHostControllerHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import testutil.AppScreen

/**
 * Names are counted on screen. A name appearing once means the question offers it, since locked
 * cells show no name.
 */
private val creatures = listOf("鸡", "牛", "羊", "企鹅", "狼", "野人")

@RunWith(RobolectricTestRunner::class)
class GuessTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    @get:Rule(order = 0)
    val app = AppScreen(rule)

    @Before
    fun lockAll() {
        listOf("chicken", "cow", "sheep", "penguin", "wolf", "savage").forEach { store.putBoolean(RoleInfo.unlockKey(it), false) }
        prefs.putInt("guess_chance", 5)
    }

    private fun count(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().size

    /** The names the question offers, in the order they stand. */
    private fun options() = creatures.filter { count(it) == 1 }
        .sortedWith(compareBy({ rule.onNodeWithText(it).fetchSemanticsNode().positionInRoot.y }, { rule.onNodeWithText(it).fetchSemanticsNode().positionInRoot.x }))

    /** Opens the grid and taps the locked penguin (its cell shows only its tag, 冰原). */
    private fun questionForPenguin() {
        app.launch(agreed = true)
        app.waitForText("拯救")
        rule.onNodeWithText("拯救").performClick()
        app.waitForText("冰原")
        // The penguin's name stays hidden while it is locked.
        assertEquals(0, count("企鹅"))
        rule.onNodeWithText("冰原").performClick()
        app.waitForText(GuessConfig.title())
    }

    @Test
    fun aLockedRoleStartsAQuestionWithFourNamesOneRight() {
        questionForPenguin()
        assertEquals(1, count("企鹅"))
        // Exactly four of the six names show, the penguin among them.
        assertEquals(4, creatures.count { count(it) == 1 })
    }

    @Test
    fun aWrongAnswerCostsEnergyAndSaysSo() {
        questionForPenguin()
        val offered = options()
        val wrong = creatures.first { it != "企鹅" && count(it) == 1 }
        rule.onNodeWithText(wrong).performClick()
        app.waitForText("回答错误！能量-1")
        // Energy dropped from 5 to 4.
        assertEquals(4, prefs.getInt("guess_chance"))
        // the question stays as it was
        assertEquals(offered, options())
    }

    @Test
    fun withNoEnergyTheQuestionSaysSo() {
        prefs.putInt("guess_chance", 0)
        questionForPenguin()
        app.waitForText("能量已耗尽", substring = true)
        // With energy at 0, no options show.
        assertEquals(0, count("企鹅"))
    }

    @Test
    fun theRightAnswerUnlocksTheRoleAndThePassDialogOpensItsDetail() {
        questionForPenguin()
        rule.onNodeWithText("企鹅").performClick()
        app.waitForText("收下《企鹅》")
        assertTrue(store.getBoolean(RoleInfo.unlockKey("penguin")))
        rule.onNodeWithText("收下《企鹅》").performClick()
        rule.waitForIdle()
        // Tapping the pass button navigates to the wiki_detail route.
        assertEquals("wiki_detail", NavHostControllerHolder.getNavHostController()!!.currentDestination!!.route)
    }
}

@RunWith(RobolectricTestRunner::class)
class GuessEnergyTest {
    @get:Rule
    val rule = createComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun energyRefillsOnePointPerTenMinutesUpToTheMaximum() {
        prefs.putInt("guess_chance", 1)
        // The last refill was 25 minutes ago. At one point per ten minutes that adds 2, so energy
        // goes from 1 to 3.
        prefs.putLong("energyCount_add", System.currentTimeMillis() - 25 * 60 * 1000)
        val energy = mutableStateOf(1)
        rule.setContent { GuessEnergyScreen(energy) }
        rule.waitUntil(5_000) { energy.value == 3 }
        assertEquals(3, prefs.getInt("guess_chance"))
        // addChance keeps energy between 0 and 5: adding 9 to 3 stops at 5, and adding -9 stops at
        // 0, which is what gets stored.
        assertEquals(5, addChance(9))
        assertEquals(0, addChance(-9))
        assertFalse(prefs.getInt("guess_chance") > 0)
    }
}
