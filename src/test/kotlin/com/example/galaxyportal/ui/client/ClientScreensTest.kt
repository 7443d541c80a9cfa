/*
 * Renders each client screen on its own under Robolectric against a test API server. The server is
 * seeded with client 7, a second client's transaction that must never appear, commitments stored
 * out of date order and an enabled app update. setUp starts the server, points the API client at
 * it and signs in, so the screens load with a token; tearDown clears the token and stops the
 * server. The tests assert displayed totals derived from the seeded rows and compare vertical
 * positions with top to check ordering.
 */
package com.example.galaxyportal.ui.client

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import com.example.galaxyportal.ui.components.AppUpdateDialogHost
import com.example.galaxyportal.ui.createUiThreadComposeRule
import com.example.galaxyportal.ui.screens.client.ClientDashboardScreen
import com.example.galaxyportal.ui.screens.client.ClientExpensesScreen
import com.example.galaxyportal.ui.screens.client.CommitmentsScreen
import com.example.galaxyportal.ui.screens.client.TransactionHistoryScreen
import com.example.galaxyportal.utils.HostingerApiClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer
import stubs.server.startApiServer

/** The client's screens against the API stand-in, each on the data below (client 7). */
@RunWith(RobolectricTestRunner::class)
class ClientScreensTest {

    /**
     * Effects resume on the UI thread as the clock advances, so loaded state lands between frames.
     */
    @get:Rule
    val rule = createUiThreadComposeRule()

    private lateinit var server: ApiServer

    /**
     * The bill's two items add up to its 10000 amount. The credit whose discount equals its amount
     * is the standalone discount. Client 8's row must be filtered out on every screen.
     */
    private val data = """
    {
      "user_credentials": [{"id": 1, "user_type": "client", "reference_id": 7, "display_name": "Gita Rai",
        "username": "gita", "password": "pw123456", "is_active": true, "login_count": 0}],
      "clients": [{"id": 7, "name": "Gita Rai", "phone": "9800000007", "address": "Dharan", "created_at": "2083-01-01"}],
      "transactions": [
        {"id": 1, "client_id": 7, "amount": 10000, "type": "debit", "name": "Roof wiring", "description": "Top floor",
         "created_at": "2083-05-01 10:00:00", "discount_amt": 500, "discount_desc": "Loyal customer",
         "items_json": "[{\"item_name\":\"Copper wire\",\"qty\":4,\"unit\":\"coil\",\"rate\":2000,\"amount\":8000},{\"item_name\":\"Labour\",\"qty\":1,\"unit\":\"job\",\"rate\":2000,\"amount\":2000}]"},
        {"id": 2, "client_id": 7, "amount": 4000, "type": "credit", "description": "First payment", "payment_mode": "Cash",
         "created_at": "2083-05-03 10:00:00", "discount_amt": 0},
        {"id": 3, "client_id": 7, "amount": 1000, "type": "credit", "description": "Festival", "discount_amt": 1000,
         "discount_desc": "Dashain discount", "created_at": "2083-05-05 10:00:00"},
        {"id": 4, "client_id": 8, "amount": 99000, "type": "debit", "name": "Other client", "created_at": "2083-05-05 10:00:00"}
      ],
      "commitments": [
        {"id": 1, "client_id": 7, "commitment_date": "2083-10-01", "status": "pending"},
        {"id": 2, "client_id": 7, "commitment_date": "2083-9-5", "status": "completed"},
        {"id": 3, "client_id": 7, "commitment_date": "2080-01-15", "status": "cancelled"}
      ],
      "client_expenses": [
        {"id": 1, "client_id": 7, "amount": 500, "category": "Transport", "description": "Truck hire", "date": "2083-05-02"},
        {"id": 2, "client_id": 7, "amount": 200, "category": null, "description": "Nails", "date": "2083-05-04"}
      ],
      "app_updates": [{"id": 1, "enabled": true, "version_code": 4, "version_name": "1.3",
        "update_url": "https://example.com/portal-1.3.apk", "title": "Galaxy Portal 1.3", "message": "Fixes"}]
    }
    """

    @Before
    fun setUp() {
        server = startApiServer(0, data)
        System.setProperty("galaxyportal.api.url", server.url)
        // The screens are composed without a session, so they rely on the token this login leaves
        // in HostingerApiClient.
        runBlocking { HostingerApiClient.login("gita", "pw123456") }
    }

    @After
    fun tearDown() {
        // The client holds its token across tests, so it is reset here.
        HostingerApiClient.setAuthToken(null)
        server.stop()
    }

    private fun ComposeContentTestRule.awaitText(text: String) =
        waitUntil(10_000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun ComposeContentTestRule.top(text: String) =
        onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot.top

    private fun dashboard(onLogout: () -> Unit = {}) = rule.setContent {
        // Only the last callback, onLogout, is observed; the others are no-ops.
        ClientDashboardScreen("7", "Gita Rai", {}, {}, {}, {}, {}, onLogout)
    }

    @Test
    fun dashboardShowsBalanceAndTotalsFromTheTransactions() {
        var loggedOut = false
        dashboard { loggedOut = true }
        rule.awaitText("Current Remaining Balance")
        // Work 10000, standalone discount 1000, paid 4000: 10000 - 1000 - 4000 = 5000 still owed.
        rule.onNodeWithText("Rs. 5000").assertIsDisplayed()
        rule.onNodeWithText("Rs. 10000").assertIsDisplayed()
        rule.onNodeWithText("Rs. 1000").assertIsDisplayed()
        rule.onNodeWithText("Rs. 4000").assertIsDisplayed()
        // The expenses total is 500 plus 200 from the two client_expenses rows.
        rule.onNodeWithText("Rs. 700").assertIsDisplayed()
        rule.onNodeWithText("Dharan").assertIsDisplayed()
        // Client 8's transaction must not appear in this client's view.
        assertEquals(0, rule.onAllNodesWithText("Other client").fetchSemanticsNodes().size)

        // Logout lies further down, so the list is scrolled to it before clicking.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Logout"))
        rule.onNodeWithText("Logout").performClick()
        rule.onNodeWithText("Are you sure you want to logout?").assertIsDisplayed()
        // Opening the confirmation alone must not log out.
        assertTrue(!loggedOut)
        rule.onNode(hasText("Logout") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        rule.waitForIdle()
        assertTrue(loggedOut)
    }

    @Test
    fun failedLoadShowsRetryAndTheSecondLoadSucceeds() {
        // Without a token the first load fails with Unauthorized.
        HostingerApiClient.setAuthToken(null)
        dashboard()
        rule.awaitText("Unauthorized")
        rule.onNodeWithText("Retry").assertIsDisplayed()

        // Signing in again makes the Retry load succeed, and the error UI must then go away.
        runBlocking { HostingerApiClient.login("gita", "pw123456") }
        rule.onNodeWithText("Retry").performClick()
        rule.awaitText("Current Remaining Balance")
        rule.onNodeWithText("Rs. 5000").assertIsDisplayed()
        assertEquals(0, rule.onAllNodesWithText("Retry").fetchSemanticsNodes().size)
    }

    @Test
    fun historyListsWorkWithItemsAndPutsStandaloneDiscountsUnderDiscounts() {
        rule.setContent { TransactionHistoryScreen("7") {} }
        rule.awaitText("Roof wiring")
        // The item line is rendered from items_json as name, quantity, unit and rate, with the
        // rate digit-grouped.
        rule.onNodeWithText("Copper wire: 4 coil × 2,000").assertIsDisplayed()
        rule.onNodeWithText("Discount (Loyal customer): - Rs. 500").assertIsDisplayed()
        // Summary grid: work and received from the summary, expenses summed from the list.
        rule.onNodeWithText("Rs. 10000").assertIsDisplayed()
        rule.onNodeWithText("Rs. 700").assertIsDisplayed()
        // Standalone discounts are listed after this header, while payments and work rows stay
        // above it.
        val header = rule.top("--- Discounts ---")
        assertTrue(rule.top("Festival") > header)
        assertTrue(rule.top("First payment") < header)
        assertTrue(rule.top("Roof wiring") < header)
    }

    @Test
    fun ledgerShowsRowsAndTotalsAndSwitchesBetweenFitAndWide() {
        rule.setContent { TransactionHistoryScreen("7") {} }
        rule.awaitText("Roof wiring")
        // The ledger opens from the icon found by this content description.
        rule.onNodeWithContentDescription("รายละเอียดบัญชี").performClick()
        rule.awaitText("Ledger Detail")
        rule.awaitText("Total Paid")
        // Work 10000; discounts 500 on the bill and 1000 standalone; paid 4000; due 4500.
        rule.onNodeWithText("Rs. 1,500").assertIsDisplayed()
        rule.onNodeWithText("Rs. 4,500").assertIsDisplayed()
        rule.onNodeWithText("Discount (Loyal customer): -500").assertIsDisplayed()
        // A payment row shows its description joined with its payment mode.
        rule.onNodeWithText("First payment • Cash").assertIsDisplayed()
        rule.onNodeWithText("Dashain discount").assertIsDisplayed()
        // The ledger lists the work entry above the later payment.
        assertTrue(rule.top("Roof wiring") < rule.top("First payment"))

        // The toggle's label names the layout it switches to, so it flips after each click.
        rule.onNodeWithText("Wide").performClick()
        rule.onNodeWithText("Fit").assertIsDisplayed()
        rule.onNodeWithText("Fit").performClick()
        rule.onNodeWithText("Wide").assertIsDisplayed()
    }

    @Test
    fun commitmentsComeSortedWithTheirStatusLabels() {
        rule.setContent { CommitmentsScreen("7") {} }
        // Waits on a month name from the formatted dates, so the list has loaded.
        rule.awaitText("Poush")
        // The server orders "2083-10-01" before "2083-9-5" as text; the screen sorts by date.
        assertTrue(rule.top("15 Baisakh 2080") < rule.top("5 Poush 2083"))
        assertTrue(rule.top("5 Poush 2083") < rule.top("1 Magh 2083"))
        // Each status shows its own label: cancelled as CANCELLED, completed as DONE, pending as
        // PENDING.
        rule.onNodeWithText("CANCELLED").assertIsDisplayed()
        rule.onNodeWithText("DONE").assertIsDisplayed()
        rule.onNodeWithText("PENDING").assertIsDisplayed()
        // With the list in date order, the completed commitment sits above the pending one.
        assertTrue(rule.top("DONE") < rule.top("PENDING"))
    }

    @Test
    fun expensesAreListedWithAmountsAndCategoryOrDescription() {
        rule.setContent { ClientExpensesScreen("7") {} }
        rule.awaitText("Transport")
        rule.onNodeWithText("Truck hire").assertIsDisplayed()
        rule.onNodeWithText("Rs. 500").assertIsDisplayed()
        // The row with a null category still shows its description and amount.
        rule.onNodeWithText("Nails").assertIsDisplayed()
        rule.onNodeWithText("Rs. 200").assertIsDisplayed()
    }

    @Test
    fun updateDialogOpensTheLinkForANewerVersion() {
        // A real activity is provided as LocalContext so the intent it starts is recorded by its
        // shadow.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        rule.setContent {
            CompositionLocalProvider(LocalContext provides activity) { AppUpdateDialogHost() }
        }
        rule.awaitText("Galaxy Portal 1.3")
        rule.onNodeWithText("Update Now").performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.com/portal-1.3.apk"), started.data)
        rule.waitForIdle()
        // After the link opens, the dialog must be dismissed.
        assertEquals(0, rule.onAllNodesWithText("Galaxy Portal 1.3").fetchSemanticsNodes().size)
    }
}
