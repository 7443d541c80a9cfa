/*
 * Exercises StaffRepository's monthly loaders, its salary calculation and the site-name resolver.
 * The first test seeds the server, signs in as the staff account, loads month 5 of 2081 piece by
 * piece and feeds the pieces into calculateCompleteSalary. The second builds models in memory and
 * checks proration across a mid-month rate change without a server. The third calls
 * resolveSiteName directly. The server field is nullable because only the first test starts one.
 */
package com.example.galaxyportal.data

import com.example.galaxyportal.data.models.Attendance
import com.example.galaxyportal.data.models.Staff
import com.example.galaxyportal.data.models.StaffRateHistory
import com.example.galaxyportal.data.models.resolveSiteName
import com.example.galaxyportal.data.repository.StaffRepository
import com.example.galaxyportal.utils.HostingerApiClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ApiServer

@RunWith(RobolectricTestRunner::class)
class StaffRepositoryTest {
    private var server: ApiServer? = null
    private val repository = StaffRepository()

    @After
    fun stop() {
        // The safe call covers tests that never start a server.
        server?.stop()
    }

    @Test
    fun aStaffMonthIsLoadedAndPaid() = runBlocking {
        // The attendance row dated 2081-04-30 and staff 4's row are there to be filtered out;
        // company_attendance marks two days as open.
        server = startTestServer(
            """{$TEST_USERS,
            "clients": [{"id": 7, "name": "Ram Villa"}, {"id": 8, "name": "Shop"}],
            "staff": [{"id": 3, "name": "Hari", "salary_type": "DAILY", "daily_rate": 1000, "ot_rate": 101,
                       "monthly_deduction": 100, "join_date": "2080-01-01"}],
            "attendance": [
              {"id": 1, "staff_id": 3, "date": "2081-05-01", "status": "P", "ot_hours": 0.5, "site_id": 7, "target_completed": true},
              {"id": 2, "staff_id": 3, "date": "2081-05-02", "status": "H", "site_id": 8, "site_name": "8"},
              {"id": 3, "staff_id": 3, "date": "2081-05-03", "status": "A"},
              {"id": 4, "staff_id": 3, "date": "2081-05-04", "status": "P", "ot_hours": 0.5},
              {"id": 5, "staff_id": 3, "date": "2081-04-30", "status": "P", "ot_hours": 3},
              {"id": 6, "staff_id": 4, "date": "2081-05-01", "status": "P"}
            ],
            "advances": [{"id": 1, "staff_id": 3, "date": "2081-05-02", "amount": 500}],
            "staff_bonuses": [{"id": 1, "staff_id": 3, "date": "2081-05-03", "amount": 300}],
            "staff_expenses": [{"id": 1, "staff_id": 3, "date": "2081-05-04", "amount": 200, "category": "Food"}],
            "staff_rate_history": [],
            "company_attendance": [
              {"id": 1, "date": "2081-05-01", "is_open": true}, {"id": 2, "date": "2081-05-02", "is_open": true},
              {"id": 3, "date": "2081-05-03", "is_open": false}
            ],
            "staff_monthly_final": [{"id": 1, "staff_id": 3, "month": "2081-04", "net_payable": "1000"}]
            }"""
        )
        HostingerApiClient.login("hari", "secret2")
        val staff = repository.getStaffById("3").getOrThrow()
        val attendance = repository.getMonthlyAttendance("3", 2081, 5, staff = staff).getOrThrow()
        // Sorted by date; the April row and staff 4's row are excluded.
        assertEquals(listOf("2081-05-01", "2081-05-02", "2081-05-03", "2081-05-04"), attendance.map { it.date })
        // site_id 7 resolves to the client's name.
        assertEquals("Ram Villa", attendance[0].siteSlots.single().siteName)
        // A site_name of "8" is read as an id and resolves to "Shop".
        assertEquals("Shop", attendance[1].siteName)

        val ot = repository.getMonthlyOTRecords("3", 2081, 5, staff).getOrThrow()
        // Only in-month rows with OT count: 0.5 h × 101 = 50.5, rounded to 51, twice; the 3 h on
        // 2081-04-30 is left out.
        assertEquals(listOf(51.0, 51.0), ot.map { it.otAmount })

        val salary = repository.calculateCompleteSalary(
            staff = staff,
            currentMonthAttendance = attendance,
            currentMonthAdvances = repository.getMonthlyAdvances("3", 2081, 5, staff).getOrThrow(),
            rateHistory = repository.getStaffRateHistory("3").getOrThrow(),
            currentMonthBonuses = repository.getMonthlyStaffBonuses("3", 2081, 5, staff).getOrThrow(),
            currentMonthExpenses = repository.getMonthlyStaffExpenses("3", 2081, 5, staff).getOrThrow(),
            previousMonthBalance = repository.getPreviousMonthFinalBalance("3", 2081, 5, staff).getOrThrow(),
            companyRunDays = repository.getMonthlyCompanyRunDays(2081, 5).getOrThrow(),
            year = 2081,
            month = 5
        )
        val month = salary.currentMonth
        // 05-01 and 05-04 are P, 05-02 is H, 05-03 is A.
        assertEquals(listOf(2, 1, 1), listOf(month.presentDays, month.halfDays, month.absentDays))
        // 2 P + 1 H at 1000; OT rounded per entry (0.5 h at 101 = 50.5 -> 51, twice).
        assertEquals(2500.0, month.basicSalary, 0.0)
        assertEquals(102.0, month.otAmount, 0.0)
        // 402 = 300 bonus + 102 OT, so OT is counted inside the bonus total.
        assertEquals(402.0, month.totalBonus, 0.0)
        // For this daily-rate staff the absence costs nothing beyond the unpaid day.
        assertEquals(0.0, month.absentDeduction, 0.0)
        // Subtracts 100 monthly deduction, 500 advance and 200 expense, giving 2102.
        assertEquals(2500.0 + 402 - 100 - 500 - 200, month.netSalary, 0.0)
        assertEquals(1 to 2, month.targetsCompleted to month.totalTargets)
        // Comes from the staff_monthly_final row for "2081-04", whose net_payable is the string
        // "1000".
        assertEquals(1000.0, salary.previousBalance.balance, 0.0)
        // 2102 for this month plus the 1000 carried over.
        assertEquals(3102.0, salary.netPayable, 0.0)
    }

    @Test
    fun monthlyPayIsProratedAtAMidMonthRateChange() {
        // Baisakh 2081 has 31 days; the rate doubles from the 16th.
        val staff = Staff(id = "5", salaryType = "MONTHLY", dailyRate = 31000.0, joinDate = "2080-01-01")
        // The second slot takes effect on day 16 of month 1, with a higher absent rate and
        // deduction.
        val history = listOf(
            StaffRateHistory(id = 1, effectiveDate = "2080-01-01", dailyRate = 31000.0, absentRate = 500.0, salaryType = "MONTHLY", monthlyDeduction = 100.0),
            StaffRateHistory(id = 2, effectiveDate = "2081-01-16", dailyRate = 62000.0, absentRate = 800.0, salaryType = "MONTHLY", monthlyDeduction = 300.0)
        )
        val attendance = listOf(
            Attendance(date = "2081-01-03", status = "A"),
            Attendance(date = "2081-01-04", status = "P"),
            Attendance(date = "2081-01-05", status = "H")
        )
        // Positional arguments are staff, attendance, advances (none) and history; bonuses,
        // expenses and company run days take their defaults.
        val salary = repository.calculateCompleteSalary(
            staff, attendance, emptyList(), history, previousMonthBalance = -200.0, year = 2081, month = 1
        )
        // 15 days of 31000/31 plus 16 days of 62000/31; P and H add nothing for monthly staff.
        assertEquals(47000.0, salary.currentMonth.basicSalary, 0.0)
        // The absence is priced by the slot of its date, the deduction by the slot at month end.
        assertEquals(500.0, salary.currentMonth.absentDeduction, 0.0)
        assertEquals(300.0, salary.currentMonth.monthlyDeduction, 0.0)
        // 47000 − 500 absent − 300 deduction.
        assertEquals(46200.0, salary.currentMonth.netSalary, 0.0)
        // The negative carry is added: 46200 + (−200).
        assertEquals(46000.0, salary.netPayable, 0.0)
        assertEquals(false, salary.previousBalance.isPositive)
    }

    @Test
    fun siteNamesResolveFromIds() {
        // Keyed by site id.
        val names = mapOf("7" to "Ram Villa", "8" to "Shop")
        // A null name falls back to the id lookup.
        assertEquals("Ram Villa", resolveSiteName(null, "7", names))
        // A name equal to an id is looked up like the id.
        assertEquals("Ram Villa", resolveSiteName("7", "7", names))
        // A text name wins over a known id.
        assertEquals("Main Store", resolveSiteName("Main Store", "7", names))
        // The name is trimmed before being tried as an id.
        assertEquals("Shop", resolveSiteName(" 8 ", null, names))
        // A numeric name with no match and no id gives null rather than the raw number.
        assertNull(resolveSiteName("9", null, names))
        // A text name is kept when the id is unknown.
        assertEquals("Old Site", resolveSiteName("Old Site", "9", names))
    }
}
