/*
 * Renders FeedbackScreen on its own and edits the profile through it. The test checks that Submit
 * stays disabled until the nickname is acceptable, and that submitting writes the nickname and an
 * avatar from the icon list to FeedPreferences.
 */
package ui.wiki

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackProfileTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Koin is stopped after each test so the next one can start it again, since startKoin throws
     * while a context is already running.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theProfileEditorChecksTheNicknameAndSavesNicknameAndAvatar() {
        // Cleared first so that no stored nickname prefills the field and Submit starts disabled.
        FeedPreferences.nickname.update("")
        rule.setContent { FeedbackScreen("about:blank") }
        rule.onNodeWithText("完善资料").performClick()
        rule.onNodeWithText("提交").assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("a")
        rule.onNodeWithText("填写昵称(长度2~8)").assertExists()
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("迷你玩家")
        rule.onNodeWithText("提交").assertIsEnabled().performClick()
        rule.waitForIdle()
        assertEquals("迷你玩家", FeedPreferences.nickname.get())
        assertTrue(FeedPreferences.avatar.get() in FeedPreferences.iconList)
    }
}
