/*
 * Launches MainActivity through AppScreen with the privacy agreement stored or not. It checks the
 * two buttons of the consent dialog, that a stored agreement skips the dialog, and when the
 * permission request shows. isAgreedPrivate and markAgreePrivate read and set the same stored
 * agreement that the launcher checks.
 */
package com.velvono.miniworld.ui

import ads2.store
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.main.isAgreedPrivate
import app.main.markAgreePrivate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.AppScreen

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    @get:Rule(order = 0)
    val app = AppScreen(rule)

    private fun launch(agreed: Boolean) = app.launch(agreed)

    private fun waitForText(text: String) = app.waitForText(text)

    @Test
    fun agreeingStoresConsentAndGoesOnThroughSplashToTheMainTabs() {
        launch(agreed = false)
        waitForText("同意")
        rule.onNodeWithText("同意").performClick()
        // The agreement is stored at the tap, before the splash and the main tabs appear.
        assertTrue(isAgreedPrivate)
        waitForText("拯救")
        rule.onNodeWithText("主页").assertExists()
    }

    @Test
    fun decliningFinishesTheActivity() {
        val scenario = launch(agreed = false)
        waitForText("不同意")
        rule.onNodeWithText("不同意").performClick()
        var finishing = false
        scenario.onActivity { finishing = it.isFinishing }
        assertTrue(finishing)
        // Declining stores nothing, so the next launch would ask again.
        assertFalse(isAgreedPrivate)
    }

    @Test
    fun aRememberedAgreementSkipsConsent() {
        // Both the helper and launch store the agreement, so no consent dialog may show.
        markAgreePrivate()
        launch(agreed = true)
        waitForText("拯救")
        assertTrue(rule.onAllNodesWithText("不同意").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun permissionsAreAskedOnlyAfterTheFirstTenMinutesAndCanBeSkipped() {
        val activity = arrayOfNulls<MainActivity>(1)
        // Backdating the start of the permission window by 601 seconds puts it past ten minutes,
        // so the request is made.
        store.putLong("runInDuration_permission", System.currentTimeMillis() - 601_000)
        try {
            launch(agreed = true).onActivity { activity[0] = it }
            assertEquals(2, activity[0]!!.getRequiredPermissions().size)
            waitForText("申请所需权限")
            rule.onNodeWithText("暂不使用").performClick()
            waitForText("拯救")
        } finally {
            // The start is reset to now in finally, so that later tests do not meet the permission
            // sheet.
            store.putLong("runInDuration_permission", System.currentTimeMillis())
        }
        // Once the sheet has been skipped, the activity reports no permissions still required.
        assertEquals(0, activity[0]!!.getRequiredPermissions().size)
    }
}
