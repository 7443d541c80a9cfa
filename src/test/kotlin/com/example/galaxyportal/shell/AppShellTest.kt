/*
 * Drives MainActivity end to end under Robolectric against a test API server seeded per test with
 * a client, a staff and an admin account. setUp starts the server and points the app at it through
 * a system property. Each test then calls startApp to render the activity's compose content and
 * steers it through sign-in, navigation and dialogs. Loads finish on other threads, so the helpers
 * poll: waitFor and waitUntilTrue advance the compose clock while sleeping briefly, and open
 * swipes the first scrollable container until its target shows. The session tests write to
 * SessionManager before startApp so the app starts from that stored state.
 */
package com.example.galaxyportal.shell

import android.app.AlarmManager
import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.galaxyportal.MainActivity
import com.example.galaxyportal.ui.createUiThreadComposeRule
import com.example.galaxyportal.utils.HostingerApiClient
import com.example.galaxyportal.utils.NepaliDateUtils
import com.example.galaxyportal.utils.SessionManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer
import stubs.server.startApiServer

/** The whole app as a user drives it: MainActivity's content against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    /**
     * Built by createUiThreadComposeRule so effects resume on the UI thread as the clock advances;
     * the polling helpers below depend on advancing that clock.
     */
    @get:Rule
    val rule = createUiThreadComposeRule()

    /**
     * Recreated in setUp and stopped in tearDown for every test, so rows written by one test never
     * reach another.
     */
    private lateinit var server: ApiServer

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Read once per test instance. The seeded transaction and attendance rows use its ISO form so
     * they fall in the current month, and the staff test expects the month name and year as its
     * route titles.
     */
    private val today = NepaliDateUtils.today()
    private val month = NepaliDateUtils.monthName(today.month)
    private val date = NepaliDateUtils.formatIso(today)

    @Before
    fun setUp() {
        // The admin account exists so signInErrorsAreShown can check that a role other than client
        // or staff is refused. The empty tables are listed so the screens read them as present but
        // empty.
        server = startApiServer(
            0,
            """{
            "user_credentials": [
              {"id": 1, "user_type": "client", "reference_id": 7, "display_name": "Gita Rai", "username": "gita", "password": "gita123", "is_active": true},
              {"id": 2, "user_type": "staff", "reference_id": 3, "display_name": "Hari Thapa", "username": "hari", "password": "hari123", "is_active": true},
              {"id": 3, "user_type": "admin", "reference_id": 0, "display_name": "Boss", "username": "boss", "password": "boss123", "is_active": true}
            ],
            "clients": [{"id": 7, "name": "Gita Rai"}],
            "transactions": [{"id": 1, "client_id": 7, "type": "debit", "amount": 5000, "name": "Wiring", "created_at": "$date"}],
            "commitments": [], "client_expenses": [], "expense_categories": [],
            "staff": [{"id": 3, "name": "Hari Thapa", "salary_type": "DAILY", "daily_rate": 1000, "join_date": "2080-01-01"}],
            "attendance": [{"id": 1, "staff_id": 3, "date": "$date", "status": "P", "site_id": 7}],
            "advances": [], "staff_bonuses": [], "staff_expenses": [], "staff_rate_history": [],
            "company_attendance": [], "staff_monthly_final": [], "machine_attendance": [],
            "support_tickets": [], "fcm_tokens": [], "app_updates": []
            }"""
        )
        // The app's API calls go to the address in this property, so it is set before startApp.
        System.setProperty("galaxyportal.api.url", server.url)
        // HostingerApiClient keeps its token across tests; clearing it stops a sign-in from an
        // earlier test from carrying into this one.
        HostingerApiClient.setAuthToken(null)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun startApp() {
        // setup() runs the activity through create, start and resume. Its composeContent is then
        // rendered inside the rule, and the !! fails the test if the activity has not set it.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.setContent { activity.composeContent!!() }
    }

    /** Waits for [text] to appear (or, with present false, to go). */
    private fun waitFor(text: String, present: Boolean = true) = waitUntilTrue {
        // Substring matching means "Login" also matches longer texts such as the sign-in error
        // messages. With present false it waits until no node contains the text.
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() == present
    }

    private fun waitUntilTrue(condition: () -> Boolean) {
        // The 20-second limit is wall-clock time. Each round moves the test clock by 100 ms so
        // delayed effects and animations run, and sleeps 20 ms of real time so network calls on
        // other threads can finish.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Condition not met in time" }
            rule.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    private fun signIn(username: String, password: String) {
        // Waiting for "Login" first lets signIn be called right after startApp or after a logout.
        waitFor("Login")
        rule.onNodeWithText("Username").performTextInput(username)
        rule.onNodeWithText("Password").performTextInput(password)
        rule.onNodeWithText("Login").performClick()
    }

    /** Swipes the screen up until a clickable item with [text] shows, and opens it. */
    private fun open(text: String) {
        // The target must be clickable, so a heading that merely repeats the text is not taken for
        // the item.
        val target = hasText(text) and hasClickAction()
        var tries = 0
        // isDisplayed throws when no node or more than one node matches, so runCatching counts
        // those cases as not yet shown.
        while (!runCatching { rule.onNode(target).isDisplayed() }.getOrDefault(false)) {
            // Allows at most 20 swipes before failing with the missing text in the message.
            check(tries++ < 20) { "\"$text\" is not on the screen" }
            // runCatching covers a screen with no scrollable node; there the loop just advances
            // the clock.
            runCatching { rule.onAllNodes(hasScrollAction()).onFirst().performTouchInput { swipeUp() } }
            // Advancing 500 ms lets the fling settle before the next check.
            rule.mainClock.advanceTimeBy(500)
        }
        rule.onNode(target).performClick()
    }

    // Transaction history's back button is labelled in Thai, "Home page".
    private val backButton = hasContentDescription("Back") or hasContentDescription("หน้าหลัก")

    /**
     * Takes the first match so the click does not fail when more than one node carries a back
     * label.
     */
    private fun back() = rule.onAllNodes(backButton).onFirst().performClick()

    @Test
    fun clientSignsInAndReachesEveryClientRoute() {
        startApp()
        signIn("gita", "gita123")
        waitFor("Recent Transactions")
        // Sign-in writes a row to fcm_tokens. Waiting for it makes sure that step has finished
        // before the alarms are counted.
        waitUntilTrue { server.rows("fcm_tokens").isNotEmpty() }
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The shadow AlarmManager records the alarms set so far; this pins their count at two
        // after a client signs in.
        assertEquals(2, alarms.scheduledAlarms.size)

        rule.onNodeWithContentDescription("Settings").performClick()
        waitFor("Change Password")
        open("Contact Support")
        waitFor("New Ticket")
        back()
        waitFor("Change Password")
        back()
        waitFor("Recent Transactions")
        // Each dashboard quick action is paired with the title its screen must show.
        for ((action, title) in listOf(
            "Transactions" to "Transaction History", "Commitments" to "Payment Commitments",
            "Expenses" to "Client Expenses", "Support" to "New Ticket"
        )) {
            open(action)
            // Waiting for the dashboard's "Quick Actions" to disappear first makes sure the title
            // is found on the opened screen rather than on the dashboard.
            waitFor("Quick Actions", present = false)
            waitFor(title)
            back()
            waitFor("Quick Actions")
        }
    }

    @Test
    fun staffSignsInAndOpensEachMonthRoute() {
        startApp()
        signIn("hari", "hari123")
        waitFor("Welcome back")
        val shown = "$month ${today.year}"
        for ((action, title) in listOf(
            "Attendance" to shown, "Advances" to shown, "Salary" to "Salary Details",
            "Machines" to shown, "Bonus & OT" to shown, "Expenses" to shown
        )) {
            open(action)
            // The dashboard itself shows this month and year. The back button is therefore awaited
            // first, proving a new screen opened before the title check.
            waitUntilTrue { rule.onAllNodes(backButton).fetchSemanticsNodes().isNotEmpty() }
            waitFor(title)
            back()
            waitFor("Quick Actions")
        }
    }

    @Test
    fun signInErrorsAreShown() {
        startApp()
        // An empty password is rejected with a message, and the username field keeps its text for
        // the next attempt.
        signIn("hari", "")
        waitFor("Enter username and password")
        // The username still holds the staff login, so only the password is wrong here.
        rule.onNodeWithText("Password").performTextInput("wrong")
        rule.onNodeWithText("Login").performClick()
        waitFor("Login failed: Invalid username or password")
        // Both fields are cleared because performTextInput appends to existing text.
        rule.onNodeWithText("Password").performTextClearance()
        rule.onNodeWithText("Username").performTextClearance()
        signIn("boss", "boss123")
        // The admin credentials are valid, yet the app refuses that role.
        waitFor("Only client and staff accounts can login here")
    }

    @Test
    fun sessionIsRestoredAndLogoutClearsIt() = runBlocking {
        // Signs in through the API client directly to get the ids and token a real session holds.
        // These are stored before startApp so the app opens on the dashboard without the login
        // screen.
        val user = HostingerApiClient.login("gita", "gita123")
        SessionManager(context).saveSession("client", user.id, user.referenceId, user.displayName, user.username, user.apiToken)
        startApp()
        waitFor("Recent Transactions")
        open("Logout")
        waitFor("Are you sure")
        // Both the dashboard item and the confirm button read "Logout"; matching inside a dialog
        // picks the confirm button.
        rule.onNode(hasText("Logout") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        waitFor("Login")
        // The stored session must be gone, not only the screen changed.
        assertFalse(SessionManager(context).isLoggedIn.first())
    }

    @Test
    fun aStoredSessionWithoutTokenGoesBackToSignIn() = runBlocking {
        // The session is complete except for an empty token; the app must treat it as signed out
        // and clear it.
        SessionManager(context).saveSession("client", "1", "7", "Gita Rai", "gita", "")
        startApp()
        waitFor("Login")
        assertFalse(SessionManager(context).isLoggedIn.first())
    }

    @Test
    fun staffChangesPasswordAndUsername() {
        startApp()
        signIn("hari", "hari123")
        waitFor("Welcome back")
        rule.onNodeWithContentDescription("Settings").performClick()
        waitFor("Change Password")
        rule.onNodeWithText("Current Password").performTextInput("nope")
        rule.onNodeWithText("New Password").performTextInput("newpass1")
        rule.onNodeWithText("Confirm Password").performTextInput("newpass1")
        rule.onNodeWithText("Update").performClick()
        // The failure comes first to prove the current password is checked before anything is
        // written.
        waitFor("Current password is incorrect")
        rule.onNodeWithText("Current Password").performTextClearance()
        rule.onNodeWithText("Current Password").performTextInput("hari123")
        rule.onNodeWithText("Update").performClick()
        waitFor("Password changed successfully!")
        // rows holds JSON values whose toString keeps the quotes around the stored string.
        assertEquals("\"newpass1\"", server.rows("user_credentials").single { it["id"].toString() == "2" }["password"].toString())

        rule.onNodeWithText("Change").performClick()
        // The settings screen's own Update button is also on screen, so the dialog's button is
        // matched through its dialog ancestor.
        val dialogUpdate = hasText("Update") and hasAnyAncestor(isDialog())
        // Asks for the seeded client's username, which is already taken.
        rule.onNodeWithText("New Username").performTextInput("gita")
        rule.onNode(dialogUpdate).performClick()
        waitFor("Username already taken")
        rule.onNodeWithText("New Username").performTextClearance()
        rule.onNodeWithText("New Username").performTextInput("hari2")
        rule.onNode(dialogUpdate).performClick()
        waitFor("Username changed successfully!")
    }

    @Test
    fun supportSendsATicketThatTheListShows() {
        startApp()
        signIn("gita", "gita123")
        waitFor("Recent Transactions")
        open("Support")
        waitFor("New Ticket")
        // Submitting blank fields must show the validation message.
        rule.onNodeWithText("Submit Ticket").performClick()
        waitFor("Please enter a subject and a description")
        rule.onNodeWithText("Subject").performTextInput("Leaking tap")
        rule.onNodeWithText("Description").performTextInput("Kitchen tap leaks")
        rule.onNodeWithText("Submit Ticket").performClick()
        waitFor("Ticket submitted")
        waitFor("Leaking tap")
        // The ticket must be filed under the client's reference id, 7, not the credential id, 1.
        assertEquals("\"7\"", server.rows("support_tickets").single()["submitted_by_id"].toString())
    }
}
