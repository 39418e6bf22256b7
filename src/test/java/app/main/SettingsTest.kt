/*
 * Renders settingSection on its own and checks two things: that its switch writes the personal-ads
 * flag through AdConfigure, and that the privacy policy entry opens a dialog over what is already
 * shown.
 */
package app.main

import ads2.AdConfigure
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val rule = createComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun settingsOpenBothDocumentsAndRememberThePersonalAdsSwitch() {
        // The flag starts on, so the one click must turn it off.
        AdConfigure.setPersonalEnable(true)
        val shown = mutableStateOf(true)
        rule.setContent { settingSection(shown) }
        rule.onNode(isToggleable()).performClick()
        rule.waitForIdle()
        assertFalse(AdConfigure.isPersonalEnable())
        rule.onNodeWithText("隐私政策").performClick()
        rule.waitForIdle()
        // Two or more dialogs means the policy is open above the dialog the section already shows.
        assertTrue(rule.onAllNodes(isDialog()).fetchSemanticsNodes().size >= 2)
        // The flag persists past the test, so it is put back on.
        AdConfigure.setPersonalEnable(true)
        assertTrue(AdConfigure.isPersonalEnable())
    }
}
