/*
 * Renders each staff screen on its own, called as the staff routes call it, against a test API
 * server. start builds that server per test from default tables for staff 3 plus the test's
 * overrides. start must run before setContent, since it also points HostingerApiClient at the
 * server and signs in. Rows are dated through day, which prefixes the current or previous month
 * key, so the screens find them in the month they open on. Summary figures are matched beside
 * their labels with figure, and the tests work out the expected amounts from the seeded rates and
 * rows.
 */
package com.example.galaxyportal.ui.staff

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.example.galaxyportal.ui.createUiThreadComposeRule
import com.example.galaxyportal.ui.screens.staff.AdvancesDetailScreen
import com.example.galaxyportal.ui.screens.staff.AttendanceDetailScreen
import com.example.galaxyportal.ui.screens.staff.BonusOtScreen
import com.example.galaxyportal.ui.screens.staff.MachineHistoryScreen
import com.example.galaxyportal.ui.screens.staff.StaffDashboardScreen
import com.example.galaxyportal.ui.screens.staff.StaffDashboardState
import com.example.galaxyportal.ui.screens.staff.StaffExpensesScreen
import com.example.galaxyportal.utils.HostingerApiClient
import com.example.galaxyportal.utils.NepaliDate
import com.example.galaxyportal.utils.NepaliDateUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ApiServer
import stubs.server.startApiServer

/** Each staff screen as the staff routes call it, against the API stand-in with this test's rows. */
@RunWith(RobolectricTestRunner::class)
class StaffScreensTest {
    @get:Rule
    val compose = createUiThreadComposeRule()

    /**
     * Nullable so teardown still works for a test that failed before start.
     */
    private var server: ApiServer? = null

    private val today: NepaliDate = NepaliDateUtils.today()
    /**
     * A month key is a four-digit year and a two-digit month joined by a dash, matching the month
     * column of staff_monthly_final and the prefix used by day.
     */
    private val month = "%04d-%02d".format(today.year, today.month)
    /**
     * Used for rows that must stay out of the current month's figures and for the dashboard's step
     * back.
     */
    private val previous: NepaliDate = NepaliDateUtils.previousMonth(today.year, today.month)
    private val previousMonth = "%04d-%02d".format(previous.year, previous.month)

    @After
    fun stop() {
        server?.stop()
        // Clearing the shared token keeps the next test from starting signed in.
        HostingerApiClient.setAuthToken(null)
    }

    /** Starts the stand-in with a staff member (id 3) and his sign-in, plus [rows] by table (null: no such table). */
    private fun start(vararg rows: Pair<String, String?>) {
        // Insertion order is kept, so the tables come out in a stable order. putAll then replaces
        // a default with the test's rows or adds a new table.
        val tables = linkedMapOf<String, String?>(
            "user_credentials" to """[{"id": 1, "user_type": "staff", "reference_id": 3, "display_name": "Hari",
                "username": "hari", "password": "pw", "is_active": true}]""",
            "staff" to """[{"id": 3, "name": "Hari", "designation": "Mistry", "salary_type": "DAILY", "daily_rate": 1000,
                "ot_rate": 150, "monthly_deduction": 0, "join_date": "2080-01-01"}]""",
            "clients" to "[]", "attendance" to "[]", "advances" to "[]", "staff_bonuses" to "[]",
            "staff_expenses" to "[]", "staff_rate_history" to "[]", "company_attendance" to "[]",
            "staff_monthly_final" to "[]", "machine_attendance" to "[]"
        )
        tables.putAll(rows)
        // Null entries are dropped, so that table is missing from the server altogether rather
        // than empty. The rest are joined into one JSON object mapping table name to array.
        val started = startApiServer(0, tables.filterValues { it != null }.entries.joinToString(",", "{", "}") { "\"${it.key}\": ${it.value}" })
        server = started
        System.setProperty("galaxyportal.api.url", started.url)
        // Runs after the URL is set so the sign-in reaches this server.
        runBlocking { HostingerApiClient.login("hari", "pw") }
    }

    /**
     * day(2) gives the month key followed by -02; passing previousMonth as prefix places the row
     * in the prior month.
     */
    private fun day(n: Int, prefix: String = month) = "$prefix-%02d".format(n)

    private fun waitFor(matcher: SemanticsMatcher) {
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        // waitForIdle lets the frame settle so the following assertions see the loaded state.
        compose.waitForIdle()
    }

    private fun waitForText(text: String) = waitFor(hasText(text))

    /** A figure on the same summary card as its label. */
    private fun figure(value: String, label: String) = hasText(value) and hasAnySibling(hasText(label))

    /** The dashboard with its state held outside, as the staff route holds it. */
    private fun dashboard(staffId: String) {
        // Created outside setContent, so recomposition never replaces it.
        val state = StaffDashboardState()
        compose.setContent {
            StaffDashboardScreen(
                staffId = staffId, displayName = "Hari", uiState = state,
                onAttendanceClick = { _, _ -> }, onAdvancesClick = { _, _ -> }, onSalaryClick = { _, _ -> },
                onMachinesClick = { _, _ -> }, onSupportClick = {}, onSettingsClick = {},
                onBonusOtClick = { _, _ -> }, onExpensesClick = { _, _ -> }, onLogout = {}
            )
        }
    }

    @Test
    fun dashboardShowsTheMonthAndItsNetPayableAndMovesBetweenMonths() {
        // This month, days 1 to 6 are three present, two half days and one absent, with 2 OT hours
        // on day 1. Ids start at 1 here and at 11 for the previous month, so they never collide.
        val attendance = listOf("P", "P", "P", "H", "H", "A").mapIndexed { i, status ->
            """{"id": ${i + 1}, "staff_id": 3, "date": "${day(i + 1)}", "status": "$status", "ot_hours": ${if (i == 0) 2 else 0}}"""
        } + listOf("P", "P", "P", "P", "A").mapIndexed { i, status ->
            """{"id": ${i + 11}, "staff_id": 3, "date": "${day(i + 1, previousMonth)}", "status": "$status"}"""
        }
        // The previous month has four present days and one absent, plus a final net_payable of
        // 1234 that the dashboard adds to this month.
        start(
            "attendance" to attendance.joinToString(",", "[", "]"),
            "advances" to """[{"id": 1, "staff_id": 3, "date": "${day(2)}", "amount": 700}]""",
            "staff_bonuses" to """[{"id": 1, "staff_id": 3, "date": "${day(3)}", "amount": 250}]""",
            "staff_monthly_final" to """[{"id": 1, "staff_id": 3, "month": "$previousMonth", "net_payable": "1234"}]"""
        )
        dashboard("3")

        // 3 P + 2 H at 1000 a day = 4000, + 2 h OT at 150 + bonus 250 - advance 700 = 3850 this
        // month, + 1234 carried from last month.
        waitFor(figure("3", "Present"))
        compose.onNode(figure("2", "Half Day")).assertExists()
        compose.onNode(figure("1", "Absent")).assertExists()
        // The current month is the latest one, so stepping forward is disabled.
        compose.onNodeWithContentDescription("Next Month").assertIsNotEnabled()
        // The grand total sits further down, so it is scrolled into view before this month's own
        // 3850 is checked beside it.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Rs.5,084"))
        compose.onNodeWithText("Rs.3,850").assertExists()

        // Scrolls back to the month header so the arrow buttons are on screen.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("${NepaliDateUtils.monthName(today.month)} ${today.year}"))
        compose.onNodeWithContentDescription("Previous Month").performClick()
        // The previous month shows its four present days; the absent count is 1 in both months.
        waitFor(figure("4", "Present"))
        compose.onNodeWithText("${NepaliDateUtils.monthName(previous.month)} ${previous.year}").assertExists()
        compose.onNode(figure("1", "Absent")).assertExists()

        // Stepping forward again returns to this month's figures.
        compose.onNodeWithContentDescription("Next Month").performClick()
        waitFor(figure("3", "Present"))
    }

    @Test
    fun dashboardForAnUnknownStaffShowsTheErrorWithRetry() {
        start()
        // No staff row has id 99, so the load fails and offers Retry.
        dashboard("99")
        waitForText("Staff not found")
        compose.onNodeWithText("Retry").assertExists()
    }

    @Test
    fun dashboardShowsAFailedBalanceLoadInsteadOfAZeroBalance() {
        // The server has no monthly-final table, so last month's balance cannot be read.
        start("staff_monthly_final" to null)
        dashboard("3")
        // Either outcome ends the wait. The assertion then requires the balance error text rather
        // than a zero balance.
        waitFor(hasText("Retry") or hasText("Present"))
        compose.onNodeWithText("Failed to fetch previous month balance", substring = true).assertExists()
    }

    @Test
    fun attendanceListsEachDayWithItsResolvedSite() {
        start(
            "clients" to """[{"id": 7, "name": "Ram Villa"}]""",
            "attendance" to """[{"id": 1, "staff_id": 3, "date": "${day(2)}", "status": "P", "ot_hours": 1.5,
                "site_id": 7, "work_description": "Wiring, ground floor", "target_completed": true}]"""
        )
        compose.setContent { AttendanceDetailScreen(staffId = "3", year = today.year, month = today.month, onBackClick = {}) }

        // Site id 7 must be resolved to that client's name from the clients table.
        waitForText("Ram Villa")
        compose.onNodeWithText(day(2)).assertExists()
        compose.onNodeWithText("Wiring, ground floor").assertExists()
        // A fractional OT value is shown with its decimal.
        compose.onNodeWithText("OT 1.5 hrs").assertExists()
        // target_completed true shows as "Target done".
        compose.onNodeWithText("Target done").assertExists()
    }

    @Test
    fun advancesShowTheirTotal() {
        start(
            "advances" to """[
                {"id": 1, "staff_id": 3, "date": "${day(2)}", "amount": 500, "reason": "Medical", "payment_mode": "Cash"},
                {"id": 2, "staff_id": 3, "date": "${day(5)}", "amount": 700, "reason": "Household", "payment_mode": "Bank Transfer"},
                {"id": 3, "staff_id": 3, "date": "${day(2, previousMonth)}", "amount": 900}]"""
        )
        compose.setContent { AdvancesDetailScreen(staffId = "3", year = today.year, month = today.month, onBackClick = {}) }

        // 500 + 700 = 1200 for this month. The 900 advance dated in the previous month is left
        // out, so the count is 2.
        waitForText("Rs.1,200")
        compose.onNodeWithText("Total Advances (2)").assertExists()
        compose.onNodeWithText("Household").assertExists()
        compose.onNodeWithText("Bank Transfer").assertExists()
    }

    @Test
    fun bonusAndOtShowTheOtAmountFromHoursAndTheRate() {
        // The fourth row repeats the second row's date with the same 1.5 hours, and both are
        // counted.
        start(
            "attendance" to """[
                {"id": 1, "staff_id": 3, "date": "${day(1)}", "status": "P", "ot_hours": 2},
                {"id": 2, "staff_id": 3, "date": "${day(2)}", "status": "P", "ot_hours": 1.5},
                {"id": 3, "staff_id": 3, "date": "${day(3)}", "status": "P"},
                {"id": 4, "staff_id": 3, "date": "${day(2)}", "status": "P", "ot_hours": 1.5}]""",
            "staff_bonuses" to """[{"id": 1, "staff_id": 3, "date": "${day(3)}", "amount": 400, "reason": "Tihar bonus"}]"""
        )
        compose.setContent { BonusOtScreen(staffId = "3", year = today.year, month = today.month, onBack = {}) }

        // 2 h and twice 1.5 h on one date, at 150 an hour.
        waitForText("Rs.750")
        // 2 + 1.5 + 1.5 = 5.0 hours, which at 150 an hour gives Rs.750; day 3 has no OT hours.
        compose.onNodeWithText("5.0 hrs").assertExists()
        compose.onNodeWithText("Tihar bonus").assertExists()
        // Counts the single bonus row.
        compose.onNodeWithText("1 Total").assertExists()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Rs.300"))
        // Three attendance rows carry OT hours. Day 1 shows 2 x 150 = 300 and each 1.5-hour row
        // shows 225, hence two Rs.225 nodes.
        compose.onNodeWithText("3 Total").assertExists()
        compose.onAllNodesWithText("Rs.225").assertCountEquals(2)
    }

    @Test
    fun bonusAndOtShowAFailedRateHistoryLoadInsteadOfOtAtTheStaffRate() {
        // The rate history table is removed so its load fails.
        start("attendance" to """[{"id": 1, "staff_id": 3, "date": "${day(1)}", "status": "P", "ot_hours": 2}]""",
            "staff_rate_history" to null)
        compose.setContent { BonusOtScreen(staffId = "3", year = today.year, month = today.month, onBack = {}) }
        // Rs.300 would be 2 hours at the staff's own rate of 150. The error must be shown instead
        // of that amount.
        waitFor(hasText("Retry") or hasText("Rs.300"))
        compose.onNodeWithText("Unknown table staff_rate_history", substring = true).assertExists()
    }

    @Test
    fun expensesAreListedWithTheirTotal() {
        start(
            "staff_expenses" to """[
                {"id": 1, "staff_id": 3, "date": "${day(2)}", "amount": 200, "category": "Food", "description": "Lunch at site"},
                {"id": 2, "staff_id": 3, "date": "${day(4)}", "amount": 350, "category": "Transport", "description": "Bus fare"}]"""
        )
        compose.setContent { StaffExpensesScreen(staffId = "3", year = today.year, month = today.month, onBack = {}) }

        // 200 + 350 = 550.
        waitForText("Rs.550")
        compose.onNodeWithText("Transport").assertExists()
        compose.onNodeWithText("Bus fare").assertExists()
        compose.onNodeWithText("Lunch at site").assertExists()
    }

    @Test
    fun machineHistoryCountsReturnedAndNotReturnedForAMonthAndForAll() {
        // Status In marks a returned machine, and Out one still out.
        fun machine(id: Int, date: String, returned: Boolean) =
            """{"id": $id, "machine_name": "Drill $id", "staff_name": "Hari", "site_name": "Site", "attendance_date": "$date",
                "status": "${if (returned) "In" else "Out"}"}"""
        // Rows 1 to 3 fall in this month with two returned, and row 4 in the previous month. Row 5
        // is this month, but replace changes its staff_name, so it belongs to someone else and is
        // never counted.
        start(
            "machine_attendance" to listOf(
                machine(1, day(1), true), machine(2, day(2), true), machine(3, day(3), false),
                machine(4, day(3, previousMonth), true), machine(5, day(4), true).replace("Hari", "Sita")
            ).joinToString(",", "[", "]")
        )
        // Held in compose state so setting it to null recomposes the screen.
        var year: Int? by mutableStateOf(today.year)
        // month follows year, so a null year also passes a null month, which the screen shows as
        // all records.
        compose.setContent { MachineHistoryScreen(displayName = "Hari", staffId = "3", year = year, month = year?.let { today.month }, onBack = {}) }

        waitFor(figure("3", "Total"))
        compose.onNode(figure("2", "Returned")).assertExists()
        compose.onNode(figure("1", "Not Returned")).assertExists()

        year = null
        // All records for this staff are rows 1 to 4: three returned and row 3 still out.
        waitFor(figure("4", "Total"))
        compose.onNode(figure("3", "Returned")).assertExists()
        compose.onNode(figure("1", "Not Returned")).assertExists()
        compose.onNodeWithText("All Machine Records").assertExists()
    }
}
