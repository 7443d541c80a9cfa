/*
 * Loads one staff member's records and computes that member's monthly payroll. Every query goes
 * through HostingerApiClient, and every public read returns a Result that wraps any exception with
 * a message prefix. Most monthly reads clip the calendar month to the staff's effective window.
 * That window runs from the first parseable start-type date to the optional left date, and a read
 * returns an empty list when the window is empty. calculateMonthlySalary and
 * calculateCompleteSalary both delegate to calculateCurrentMonthPayroll. It builds a date-sorted
 * list of rate slots plus a fallback slot from the staff row, then picks a slot per date. Dates
 * are 10-character strings compared lexically.
 */
package com.example.galaxyportal.data.repository

import com.example.galaxyportal.data.models.Advance
import com.example.galaxyportal.data.models.Attendance
import com.example.galaxyportal.data.models.Client
import com.example.galaxyportal.data.models.CompanyAttendance
import com.example.galaxyportal.data.models.MachineAttendance
import com.example.galaxyportal.data.models.Staff
import com.example.galaxyportal.data.models.StaffBonus
import com.example.galaxyportal.data.models.StaffExpense
import com.example.galaxyportal.data.models.StaffMonthlyFinal
import com.example.galaxyportal.data.models.StaffRateHistory
import com.example.galaxyportal.utils.HostingerApiClient
import com.example.galaxyportal.utils.NepaliDateUtils
import kotlin.math.roundToInt

class StaffRepository {

    /**
     * Column names passed as stringKeys on every attendance read. They are staff_id and the
     * fifteen site id columns, site_id through site_id_15.
     */
    private val attendanceStringKeys = setOf(
        "staff_id", "site_id", "site_id_2", "site_id_3", "site_id_4", "site_id_5",
        "site_id_6", "site_id_7", "site_id_8", "site_id_9", "site_id_10",
        "site_id_11", "site_id_12", "site_id_13", "site_id_14", "site_id_15"
    )

    /**
     * A query that returns no row gives a "Staff not found" failure directly. Any exception from
     * the client gives a failure prefixed "Failed to fetch staff:".
     */
    suspend fun getStaffById(staffId: String): Result<Staff> {
        return try {
            val staff = HostingerApiClient.selectSingle(
                Staff.serializer(),
                "staff",
                filters = listOf(HostingerApiClient.eq("id", staffId)),
                stringKeys = setOf("id")
            )
            if (staff != null) {
                Result.success(staff)
            } else {
                Result.failure(Exception("Staff not found"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch staff: ${e.message}"))
        }
    }

    suspend fun getMonthlyAttendance(
        staffId: String,
        year: Int,
        month: Int,
        staff: Staff? = null
    ): Result<List<Attendance>> {
        return try {
            // Passing a preloaded Staff skips this extra query. Otherwise getOrThrow rethrows a
            // lookup failure, and the catch below rewraps it, so a missing staff gives "Failed to
            // fetch attendance: Staff not found".
            val staffData = staff ?: getStaffById(staffId).getOrThrow()
            // The window is clipped to the staff's service. For example, if the staff joined on
            // 2081-05-10, month 5 of 2081 starts at 2081-05-10 instead of the first of the month.
            val startDate = staffMonthStart(staffData, year, month)
            val endDate = staffMonthEnd(staffData, year, month)
            // If the staff left before this month began, start sorts after end, and the method
            // returns an empty list without running a query.
            if (startDate > endDate) return Result.success(emptyList())

            // Both date bounds are inclusive, so rows dated exactly on the join day or the left
            // day are included.
            val attendance = HostingerApiClient.selectList(
                Attendance.serializer(),
                "attendance",
                filters = listOf(
                    HostingerApiClient.eq("staff_id", staffId),
                    HostingerApiClient.gte("date", startDate),
                    HostingerApiClient.lte("date", endDate)
                ),
                order = listOf(HostingerApiClient.order("date", true)),
                stringKeys = attendanceStringKeys
            )
            // Site ids are replaced by client names after the fetch. A failed name lookup still
            // returns the rows unchanged.
            Result.success(resolveAttendanceSiteNames(attendance))
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch attendance: ${e.message}"))
        }
    }

    /**
     * The window starts at the staff's effective start date and ends at the calendar end of the
     * given month. Unlike the monthly reads, the end is not clipped by the left date, and there is
     * no early empty return.
     */
    suspend fun getAttendanceUpToMonth(
        staffId: String,
        year: Int,
        month: Int,
        staff: Staff? = null
    ): Result<List<Attendance>> {
        return try {
            val staffData = staff ?: getStaffById(staffId).getOrThrow()
            val startDate = staffEffectiveStartDate(staffData)
            val endDate = NepaliDateUtils.endOfMonth(year, month)
            val attendance = HostingerApiClient.selectList(
                Attendance.serializer(),
                "attendance",
                filters = listOf(
                    HostingerApiClient.eq("staff_id", staffId),
                    HostingerApiClient.gte("date", startDate),
                    HostingerApiClient.lte("date", endDate)
                ),
                order = listOf(HostingerApiClient.order("date", true)),
                stringKeys = attendanceStringKeys
            )
            Result.success(resolveAttendanceSiteNames(attendance))
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch attendance: ${e.message}"))
        }
    }

    /**
     * Uses the same clipped window and empty-window shortcut as getMonthlyAttendance. Advance rows
     * have no site ids, so only staff_id is listed as a string key.
     */
    suspend fun getMonthlyAdvances(
        staffId: String,
        year: Int,
        month: Int,
        staff: Staff? = null
    ): Result<List<Advance>> {
        return try {
            val staffData = staff ?: getStaffById(staffId).getOrThrow()
            val startDate = staffMonthStart(staffData, year, month)
            val endDate = staffMonthEnd(staffData, year, month)
            if (startDate > endDate) return Result.success(emptyList())

            val advances = HostingerApiClient.selectList(
                Advance.serializer(),
                "advances",
                filters = listOf(
                    HostingerApiClient.eq("staff_id", staffId),
                    HostingerApiClient.gte("date", startDate),
                    HostingerApiClient.lte("date", endDate)
                ),
                order = listOf(HostingerApiClient.order("date", false)),
                stringKeys = setOf("staff_id")
            )
            Result.success(advances)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch advances: ${e.message}"))
        }
    }

    /**
     * Covers every advance from the effective start date through the end of the given month, for
     * running totals across months.
     */
    suspend fun getAdvancesUpToMonth(
        staffId: String,
        year: Int,
        month: Int,
        staff: Staff? = null
    ): Result<List<Advance>> {
        return try {
            val staffData = staff ?: getStaffById(staffId).getOrThrow()
            val startDate = staffEffectiveStartDate(staffData)
            val endDate = NepaliDateUtils.endOfMonth(year, month)
            val advances = HostingerApiClient.selectList(
                Advance.serializer(),
                "advances",
                filters = listOf(
                    HostingerApiClient.eq("staff_id", staffId),
                    HostingerApiClient.gte("date", startDate),
                    HostingerApiClient.lte("date", endDate)
                ),
                order = listOf(HostingerApiClient.order("date", false)),
                stringKeys = setOf("staff_id")
            )
            Result.success(advances)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch advances: ${e.message}"))
        }
    }

    /**
     * Returns every rate row for the staff, ordered by effective_date with id as the tie-breaker.
     * It applies no date filter, so callers select by date through rateForDate.
     */
    suspend fun getStaffRateHistory(staffId: String): Result<List<StaffRateHistory>> {
        return try {
            val rows = HostingerApiClient.selectList(
                StaffRateHistory.serializer(),
                "staff_rate_history",
                filters = listOf(HostingerApiClient.eq("staff_id", staffId)),
                order = listOf(
                    HostingerApiClient.order("effective_date", true),
                    HostingerApiClient.order("id", true)
                ),
                stringKeys = setOf("staff_id")
            )
            Result.success(rows)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch staff rate history: ${e.message}"))
        }
    }

    /**
     * Same clipped window as the other monthly reads. A staff whose service does not overlap the
     * month gets an empty list.
     */
    suspend fun getMonthlyStaffBonuses(
        staffId: String,
        year: Int,
        month: Int,
        staff: Staff? = null
    ): Result<List<StaffBonus>> {
        return try {
            val staffData = staff ?: getStaffById(staffId).getOrThrow()
            val startDate = staffMonthStart(staffData, year, month)
            val endDate = staffMonthEnd(staffData, year, month)
            if (startDate > endDate) return Result.success(emptyList())

            val bonuses = HostingerApiClient.selectList(
                StaffBonus.serializer(),
                "staff_bonuses",
                filters = listOf(
                    HostingerApiClient.eq("staff_id", staffId),
                    HostingerApiClient.gte("date", startDate),
                    HostingerApiClient.lte("date", endDate)
                ),
                order = listOf(HostingerApiClient.order("date", false)),
                stringKeys = setOf("staff_id")
            )
            Result.success(bonuses)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch staff bonuses: ${e.message}"))
        }
    }

    /**
     * Same clipped window as the other monthly reads. Lookup or query failures are wrapped with
     * the "Failed to fetch staff expenses:" prefix.
     */
    suspend fun getMonthlyStaffExpenses(
        staffId: String,
        year: Int,
        month: Int,
        staff: Staff? = null
    ): Result<List<StaffExpense>> {
        return try {
            val staffData = staff ?: getStaffById(staffId).getOrThrow()
            val startDate = staffMonthStart(staffData, year, month)
            val endDate = staffMonthEnd(staffData, year, month)
            if (startDate > endDate) return Result.success(emptyList())

            val expenses = HostingerApiClient.selectList(
                StaffExpense.serializer(),
                "staff_expenses",
                filters = listOf(
                    HostingerApiClient.eq("staff_id", staffId),
                    HostingerApiClient.gte("date", startDate),
                    HostingerApiClient.lte("date", endDate)
                ),
                order = listOf(HostingerApiClient.order("date", false)),
                stringKeys = setOf("staff_id")
            )
            Result.success(expenses)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch staff expenses: ${e.message}"))
        }
    }

    /**
     * Produces one OT entry per attendance row that has overtime. Each amount uses the OT rate in
     * effect on that row's date.
     */
    suspend fun getMonthlyOTRecords(
        staffId: String,
        year: Int,
        month: Int,
        staff: Staff? = null
    ): Result<List<OtRecord>> {
        return try {
            // Unlike the other monthly reads, a missing staff gives an empty list rather than a
            // failure. A failed rate-history read fails the call.
            val staffData = staff ?: getStaffById(staffId).getOrNull()
            // The rate history is fetched only when a staff row exists. With no staff, the
            // empty-window check below returns before it is needed.
            val rateHistory = if (staffData != null) {
                getStaffRateHistory(staffId).getOrThrow()
            } else {
                emptyList()
            }
            // Both bounds stay null when no staff was found, so the next check covers a missing
            // staff as well as a window that does not overlap the month.
            val startDate = staffData?.let { staffMonthStart(it, year, month) }
            val endDate = staffData?.let { staffMonthEnd(it, year, month) }
            if (startDate == null || endDate == null || startDate > endDate) {
                return Result.success(emptyList())
            }

            // The server-side filter ot_hours >= 0.01 drops rows with no overtime before transfer.
            // The row's date is still clipped to the staff window.
            val rows = HostingerApiClient.selectList(
                Attendance.serializer(),
                "attendance",
                filters = listOf(
                    HostingerApiClient.eq("staff_id", staffId),
                    HostingerApiClient.gte("ot_hours", 0.01),
                    HostingerApiClient.gte("date", startDate),
                    HostingerApiClient.lte("date", endDate)
                ),
                order = listOf(HostingerApiClient.order("date", false)),
                stringKeys = attendanceStringKeys
            )
            
            // The normalized history always contains the fallback slot built from the staff row.
            // This lets rateForDate return a rate for any date.
            val normalizedRateHistory = staffData?.let { normalizedRateHistory(rateHistory, it) }.orEmpty()
            val mappedRows = rows.mapNotNull { attendance ->
                if (attendance.otHours <= 0) return@mapNotNull null
                val rate = staffData?.let { rateForDate(attendance.date, normalizedRateHistory, it) }
                OtRecord(
                    date = attendance.date,
                    otHours = attendance.otHours,
                    otAmount = Math.round(attendance.otHours * (rate?.otRate ?: 0.0)).toDouble(),
                    siteName = attendance.siteName
                )
            }
            Result.success(mappedRows)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch OT records: ${e.message}"))
        }
    }

    /**
     * Counts company_attendance rows where is_open is true between the month bounds. The optional
     * from and to dates can narrow the bounds but never widen them.
     */
    suspend fun getMonthlyCompanyRunDays(
        year: Int,
        month: Int,
        activeFromDate: String? = null,
        activeToDate: String? = null
    ): Result<Int> {
        return try {
            var startDate = NepaliDateUtils.startOfMonth(year, month)
            var endDate = NepaliDateUtils.endOfMonth(year, month)
            // A bound that cannot be normalized becomes null and is ignored. For example, a from
            // date of 2081-04-10 in month 4 of 2081 moves the start to the 10th, while an
            // unparseable to date keeps the month end.
            val selectedFrom = normalizedNepaliIso(activeFromDate)
            val selectedTo = normalizedNepaliIso(activeToDate)
            if (selectedFrom != null && selectedFrom > startDate) startDate = selectedFrom
            if (selectedTo != null && selectedTo < endDate) endDate = selectedTo
            if (startDate > endDate) return Result.success(0)

            val rows = HostingerApiClient.selectList(
                CompanyAttendance.serializer(),
                "company_attendance",
                select = "id,date,is_open",
                filters = listOf(
                    HostingerApiClient.gte("date", startDate),
                    HostingerApiClient.lte("date", endDate),
                    HostingerApiClient.eq("is_open", true)
                )
            )
            // Returns the number of rows, so two open rows for the same date both count.
            Result.success(rows.size)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch company run days: ${e.message}"))
        }
    }

    /**
     * Returns the net payable saved for the month before the given one. A missing staff does not
     * fail the call; it only skips the start-date check.
     */
    suspend fun getPreviousMonthFinalBalance(
        staffId: String,
        year: Int,
        month: Int,
        staff: Staff? = null
    ): Result<Double> {
        return try {
            val staffData = staff ?: getStaffById(staffId).getOrNull()
            val staffStart = staffData?.let { staffEffectiveStartDate(it) }
            val previousMonth = NepaliDateUtils.previousMonth(year, month)
            val previousMonthEnd = NepaliDateUtils.endOfMonth(previousMonth.year, previousMonth.month)
            // If the previous month ended before the staff's effective start, there can be no
            // carried balance, so the method returns 0.0 without a query.
            if (staffStart != null && previousMonthEnd < staffStart) {
                return Result.success(0.0)
            }

            // The month key is zero-padded year-month. For example, a previous month of year 2080
            // and month 3 gives "2080-03", which must match the stored month column exactly.
            val monthKey = "%04d-%02d".format(previousMonth.year, previousMonth.month)
            val finalMonth = HostingerApiClient.selectSingle(
                StaffMonthlyFinal.serializer(),
                "staff_monthly_final",
                filters = listOf(
                    HostingerApiClient.eq("staff_id", staffId),
                    HostingerApiClient.eq("month", monthKey)
                ),
                stringKeys = setOf("staff_id")
            )
            // netPayable is stored as text. A missing row or an unparseable value both give 0.0.
            Result.success(finalMonth?.netPayable?.toDoubleOrNull() ?: 0.0)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch previous month balance: ${e.message}"))
        }
    }

    /**
     * Machine rows are matched by staff_name, not by id. A staff argument adds a lower bound at
     * the effective start and, if there is a left date, an upper bound. With no staff, every row
     * for that name is returned.
     */
    suspend fun getStaffMachineAttendance(
        staffName: String,
        staff: Staff? = null
    ): Result<List<MachineAttendance>> {
        return try {
            val filters = mutableListOf(HostingerApiClient.eq("staff_name", staffName))
            if (staff != null) {
                filters.add(HostingerApiClient.gte("attendance_date", staffEffectiveStartDate(staff)))
                staffEffectiveEndDate(staff)?.let { endDate ->
                    filters.add(HostingerApiClient.lte("attendance_date", endDate))
                }
            }
            val machineAttendance = HostingerApiClient.selectList(
                MachineAttendance.serializer(),
                "machine_attendance",
                filters = filters,
                order = listOf(HostingerApiClient.order("attendance_date", false))
            )
            Result.success(machineAttendance)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch machine attendance: ${e.message}"))
        }
    }

    suspend fun getMonthlyMachineAttendance(
        staffName: String,
        year: Int,
        month: Int,
        staff: Staff? = null
    ): Result<List<MachineAttendance>> {
        return try {
            // Without a staff, the plain calendar month bounds are used. With a staff, the bounds
            // are clipped to the staff window as in the other monthly reads.
            val startDate = staff?.let { staffMonthStart(it, year, month) } ?: NepaliDateUtils.startOfMonth(year, month)
            val endDate = staff?.let { staffMonthEnd(it, year, month) } ?: NepaliDateUtils.endOfMonth(year, month)
            if (startDate > endDate) return Result.success(emptyList())

            val machineAttendance = HostingerApiClient.selectList(
                MachineAttendance.serializer(),
                "machine_attendance",
                filters = listOf(
                    HostingerApiClient.eq("staff_name", staffName),
                    HostingerApiClient.gte("attendance_date", startDate),
                    HostingerApiClient.lte("attendance_date", endDate)
                ),
                order = listOf(HostingerApiClient.order("attendance_date", false))
            )
            Result.success(machineAttendance)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch machine attendance: ${e.message}"))
        }
    }

    /**
     * If year or month is not positive, the month is taken from the first attendance entry with a
     * parseable date, or 1/1 if there is none. With a positive year and month, monthly proration
     * and the deduction slot are based on that month.
     */
    fun calculateMonthlySalary(
        staff: Staff,
        attendanceList: List<Attendance>,
        advances: List<Advance>,
        rateHistory: List<StaffRateHistory> = emptyList(),
        bonuses: List<StaffBonus> = emptyList(),
        expenses: List<StaffExpense> = emptyList(),
        companyRunDays: Int = 0,
        year: Int = 0,
        month: Int = 0
    ): SalarySummary {
        val (resolvedYear, resolvedMonth) = if (year > 0 && month > 0) {
            year to month
        } else {
            monthFromAttendance(attendanceList)
        }
        return calculateCurrentMonthPayroll(
            staff = staff,
            attendanceList = attendanceList,
            advances = advances,
            rateHistory = rateHistory,
            bonuses = bonuses,
            expenses = expenses,
            companyRunDays = companyRunDays,
            year = resolvedYear,
            month = resolvedMonth
        ).let { calculation ->
            SalarySummary(
            presentDays = calculation.presentDays,
            halfDays = calculation.halfDays,
            absentDays = calculation.absentDays,
            standardDays = calculation.standardDays,
            totalOTHours = calculation.totalOTHours,
            dailyRate = calculation.displayRate.dailyRate,
            otRate = calculation.displayRate.otRate,
            basicSalary = calculation.standardPay,
            absentDeduction = calculation.absentDeduction,
            otAmount = calculation.otAmount,
            extraBonus = calculation.extraBonus,
            totalBonus = calculation.totalBonus,
            monthlyDeduction = calculation.monthlyDeduction,
            totalExpense = calculation.totalExpense,
            grossSalary = calculation.standardPay,
            totalAdvance = calculation.totalAdvance,
            netSalary = calculation.currentNetSalary,
            targetsCompleted = calculation.targetDays,
            totalTargets = calculation.targetBaseDays
            )
        }
    }

    /**
     * year and month are required here and passed through as given, with no inference from
     * attendance. Values that are not positive disable monthly proration, as in
     * calculateCurrentMonthPayroll.
     */
    fun calculateCompleteSalary(
        staff: Staff,
        currentMonthAttendance: List<Attendance>,
        currentMonthAdvances: List<Advance>,
        rateHistory: List<StaffRateHistory> = emptyList(),
        currentMonthBonuses: List<StaffBonus> = emptyList(),
        currentMonthExpenses: List<StaffExpense> = emptyList(),
        previousMonthBalance: Double = 0.0,
        companyRunDays: Int = 0,
        year: Int,
        month: Int
    ): CompleteSalarySummary {
        val currentCalc = calculateCurrentMonthPayroll(staff, currentMonthAttendance, currentMonthAdvances, rateHistory, currentMonthBonuses, currentMonthExpenses, companyRunDays, year, month)
        val currentMonthSummary = CurrentMonthSummary(
            presentDays = currentCalc.presentDays,
            halfDays = currentCalc.halfDays,
            absentDays = currentCalc.absentDays,
            standardDays = currentCalc.standardDays,
            totalOTHours = currentCalc.totalOTHours,
            dailyRate = currentCalc.displayRate.dailyRate,
            otRate = currentCalc.displayRate.otRate,
            basicSalary = currentCalc.standardPay,
            absentDeduction = currentCalc.absentDeduction,
            otAmount = currentCalc.otAmount,
            extraBonus = currentCalc.extraBonus,
            totalBonus = currentCalc.totalBonus,
            monthlyDeduction = currentCalc.monthlyDeduction,
            totalExpense = currentCalc.totalExpense,
            grossSalary = currentCalc.standardPay,
            totalAdvance = currentCalc.totalAdvance,
            netSalary = currentCalc.currentNetSalary,
            targetsCompleted = currentCalc.targetDays,
            totalTargets = currentCalc.targetBaseDays
        )
        // A zero balance counts as positive.
        val previousMonthSummary = PreviousBalanceSummary(
            balance = previousMonthBalance,
            isPositive = previousMonthBalance >= 0
        )
        // The carried balance is added as is to the rounded current net. For example, a balance of
        // -1200 plus a net of 8500 gives a netPayable of 7300 with isNetPositive set to true.
        val complete = previousMonthBalance + currentCalc.currentNetSalary
        return CompleteSalarySummary(
            currentMonth = currentMonthSummary,
            previousBalance = previousMonthSummary,
            netPayable = complete,
            isNetPositive = complete >= 0
        )
    }

    /**
     * Computes every payroll figure for one month from lists the caller has already fetched. It
     * makes no queries.
     */
    private fun calculateCurrentMonthPayroll(
        staff: Staff,
        attendanceList: List<Attendance>,
        advances: List<Advance>,
        rateHistory: List<StaffRateHistory>,
        bonuses: List<StaffBonus>,
        expenses: List<StaffExpense>,
        companyRunDays: Int,
        year: Int,
        month: Int
    ): PayrollCalculation {
        // Rate slots are sorted by effective date and include the staff-row fallback. rateForDate
        // depends on this order.
        val rateSlots = normalizedRateHistory(rateHistory, staff)
        // The pay mode comes from the staff row's salaryType, compared case-insensitively, and not
        // from the slot in effect on a given day.
        val isMonthly = staff.salaryType.equals("MONTHLY", ignoreCase = true)
        var presentDays = 0
        var halfDays = 0
        var absentDays = 0
        // Monthly staff get a prorated base only when a positive year and month are supplied.
        // Otherwise their base stays 0.0, because present and half days add nothing for monthly
        // staff.
        var daysBasedSalary = if (isMonthly && year > 0 && month > 0) {
            proratedMonthlySalary(staff, rateSlots, year, month)
        } else {
            0.0
        }
        var absentDeduction = 0.0
        var standardDays = 0.0
        var totalOTHours = 0.0
        var otAmount = 0.0

        attendanceList.forEach { entry ->
            val status = entry.status?.uppercase()
            val rate = rateForDate(entry.date, rateSlots, staff)
            val otHours = entry.otHours

            when (status) {
                "P" -> {
                    presentDays++
                    standardDays += 1.0
                    // Daily staff earn the daily rate of the slot in effect on each present date.
                    // For example, 20 present days at 800 and 2 half days give 16800.
                    if (!isMonthly) daysBasedSalary += rate.dailyRate
                }
                "H" -> {
                    halfDays++
                    standardDays += 0.5
                    if (!isMonthly) daysBasedSalary += (rate.dailyRate / 2.0)
                }
                "A" -> {
                    absentDays++
                    if (isMonthly) {
                        // Each absence costs monthly staff the absentRate of the slot in effect
                        // that day. For daily staff, an absence only means no pay for that day.
                        absentDeduction += rate.absentRate
                    }
                }
            }

            if (otHours > 0.0) {
                totalOTHours += otHours
                // Overtime is rounded per entry before summing, so the total can differ from
                // rounding the summed hours times the rate.
                otAmount += Math.round(otHours * rate.otRate).toDouble()
            }
        }

        val extraBonusAmount = bonuses.sumOf { it.amount }

        val totalBonus = otAmount + extraBonusAmount

        // With a positive year and month, the deduction comes from the slot in effect on the
        // clipped last day. Otherwise it is the staff row's monthlyDeduction.
        val deduction = if (year > 0 && month > 0) {
            proratedMonthlyDeduction(staff, rateSlots, year, month)
        } else {
            staff.monthlyDeduction
        }
        val totalAdvance = advances.sumOf { it.amount }
        val totalExpense = expenses.sumOf { it.amount }
        
        // The net is computed from unrounded parts and rounded once. As a result, the separately
        // rounded figures in the result may not add up exactly to currentNetSalary.
        val netSalary = daysBasedSalary - absentDeduction + totalBonus - deduction - totalAdvance - totalExpense
        // workedDays counts entries for which isTargetDoneForDay() is true. targetDays counts
        // distinct non-blank dates, so duplicate rows for one date count once.
        val workedDays = attendanceList.count { it.isTargetDoneForDay() }
        val targetDays = attendanceList
            .asSequence()
            .map { it.date }
            .filter { it.isNotBlank() }
            .distinct()
            .count()
        // A positive company run-day count takes priority as the base. Otherwise the number of
        // distinct attendance dates is used, and 0 if there are none.
        val targetBaseDays = when {
            companyRunDays > 0 -> companyRunDays
            targetDays > 0 -> targetDays
            else -> 0
        }
        // The displayed rate is the one in effect on the clipped month start. Without a month, the
        // target date 0001-01-01 selects the latest slot dated on or before it, which includes the
        // staff-row fallback.
        val rateDate = if (year > 0 && month > 0) staffMonthStart(staff, year, month) else "0001-01-01"
        val reportRate = rateForDate(rateDate, rateSlots, staff)
        
        return PayrollCalculation(
            presentDays = presentDays,
            halfDays = halfDays,
            absentDays = absentDays,
            standardDays = standardDays,
            totalOTHours = totalOTHours,
            displayRate = reportRate,
            standardPay = roundMoney(daysBasedSalary),
            absentDeduction = roundMoney(absentDeduction),
            otAmount = roundMoney(otAmount),
            extraBonus = roundMoney(extraBonusAmount),
            totalBonus = roundMoney(totalBonus),
            monthlyDeduction = roundMoney(deduction),
            totalAdvance = roundMoney(totalAdvance),
            totalExpense = roundMoney(totalExpense),
            currentNetSalary = roundMoney(netSalary),
            targetDays = workedDays,
            targetBaseDays = targetBaseDays
        )
    }

    /**
     * Collects trimmed, non-empty site ids from every slot of every row and resolves them with a
     * single clients query.
     */
    private suspend fun resolveAttendanceSiteNames(attendance: List<Attendance>): List<Attendance> {
        val siteIds = attendance
            .flatMap { it.siteSlots }
            .mapNotNull { it.siteId?.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
        if (siteIds.isEmpty()) return attendance

        // Any failure in the lookup is swallowed, and the attendance is returned without names.
        val sites = try {
            HostingerApiClient.selectList(
                Client.serializer(),
                "clients",
                select = "id,name",
                filters = listOf(HostingerApiClient.`in`("id", siteIds)),
                stringKeys = setOf("id")
            )
        } catch (e: Exception) {
            emptyList()
        }

        // Only names for ids that were requested and that are not blank are kept. If nothing
        // remains, the original list is returned.
        val namesById = sites
            .filter { it.id in siteIds && it.name.isNotBlank() }
            .associate { it.id to it.name }
        if (namesById.isEmpty()) return attendance

        return attendance.map { it.withResolvedSiteNames(namesById) }
    }

    /**
     * Appends a slot dated 0001-01-01 built from the staff row's current rate fields, then sorts
     * by effective date and then id. The sort is stable, so equal keys keep their list order.
     * Because of this slot, every date from 0001-01-01 on has a slot in effect.
     */
    private fun normalizedRateHistory(
        rateHistory: List<StaffRateHistory>,
        staff: Staff
    ): List<StaffRateHistory> {
        val fallback = StaffRateHistory(
            effectiveDate = "0001-01-01",
            dailyRate = staff.dailyRate,
            otRate = staff.otRate,
            absentRate = staff.absentRate,
            salaryType = staff.salaryType,
            monthlyDeduction = staff.monthlyDeduction
        )
        return (rateHistory + fallback).sortedWith(
            compareBy<StaffRateHistory> { it.effectiveDate }
                .thenBy { it.id }
        )
    }

    /**
     * Expects a list sorted by date, as produced by normalizedRateHistory. On an unsorted list,
     * the fold would return the last qualifying slot in list order, which may not be the latest by
     * date.
     */
    private fun rateForDate(
        date: String,
        rateHistory: List<StaffRateHistory>,
        staff: Staff
    ): StaffRateHistory {
        // Only the first 10 characters are compared, so a timestamp such as 2081-03-10T08:00
        // matches as 2081-03-10. A blank date falls back to the earliest slot.
        val targetDate = date.take(10).ifBlank { "0001-01-01" }
        // A date earlier than every slot gets the first slot. The staff-row slot is built only
        // when the list is empty.
        val fallback = rateHistory
            .firstOrNull()
            ?: StaffRateHistory(
                effectiveDate = "0001-01-01",
                dailyRate = staff.dailyRate,
                otRate = staff.otRate,
                absentRate = staff.absentRate,
                salaryType = staff.salaryType,
                monthlyDeduction = staff.monthlyDeduction
            )
        // The last slot whose effective date is not after the target date wins.
        return rateHistory.fold(fallback) { current, candidate ->
            if (candidate.effectiveDate <= targetDate) candidate else current
        }
    }

    /**
     * Splits the clipped month at each MONTHLY slot's effective date that falls inside it. Each
     * segment is paid the slot's dailyRate times its day count divided by daysInMonth. For
     * example, in a 30-day month with a change on day 16 from 30000 to 36000, the pay is 15000 +
     * 18000 = 33000.
     */
    private fun proratedMonthlySalary(
        staff: Staff,
        rateHistory: List<StaffRateHistory>,
        year: Int,
        month: Int
    ): Double {
        val daysInMonth = NepaliDateUtils.daysInMonth(year, month)
        val monthStart = staffMonthStart(staff, year, month)
        val monthEnd = staffMonthEnd(staff, year, month)
        if (monthStart > monthEnd) return 0.0

        val monthlySlots = rateHistory
            .filter { it.salaryType.equals("MONTHLY", ignoreCase = true) }
        val changeDays = monthlySlots
            .map { it.effectiveDate }
            .filter { it in monthStart..monthEnd }
        // The clipped start always opens the first segment. A staff who joins on day 10 of a
        // 30-day month is paid for 21 thirtieths of the rate.
        val segmentStarts = (listOf(monthStart) + changeDays)
            .distinct()
            .sorted()

        return segmentStarts.indices.fold(0.0) { total, index ->
            val startDate = segmentStarts[index]
            // Day numbers come from the last two characters of each date string. An unreadable
            // start day defaults to 1, and an unreadable month end defaults to daysInMonth.
            val start = startDate.takeLast(2).toIntOrNull() ?: 1
            val end = if (index + 1 < segmentStarts.size) {
                val nextStart = segmentStarts[index + 1].takeLast(2).toIntOrNull() ?: start
                nextStart - 1
            } else {
                monthEnd.takeLast(2).toIntOrNull() ?: daysInMonth
            }
            val days = end - start + 1
            val slot = rateForDate(startDate, rateHistory, staff)
            // A segment is paid only if the slot in effect at its start is MONTHLY. Segments with
            // zero or negative length add nothing.
            total + if (days > 0 && slot.salaryType.equals("MONTHLY", ignoreCase = true)) {
                slot.dailyRate * days / daysInMonth
            } else {
                0.0
            }
        }
    }

    /**
     * Takes the full monthlyDeduction of the slot in effect on the clipped last day, with no
     * day-based split. It returns 0.0 when the staff window misses the month.
     */
    private fun proratedMonthlyDeduction(
        staff: Staff,
        rateHistory: List<StaffRateHistory>,
        year: Int,
        month: Int
    ): Double {
        val monthStart = staffMonthStart(staff, year, month)
        val monthEnd = staffMonthEnd(staff, year, month)
        if (monthStart > monthEnd) return 0.0
        return rateForDate(monthEnd, rateHistory, staff).monthlyDeduction
    }

    /**
     * Public access to the clipped month bounds, so callers can show the same window the queries
     * use.
     */
    fun getStaffMonthStartDate(staff: Staff, year: Int, month: Int): String {
        return staffMonthStart(staff, year, month)
    }

    fun getStaffMonthEndDate(staff: Staff, year: Int, month: Int): String {
        return staffMonthEnd(staff, year, month)
    }

    /**
     * Returns the later of the calendar month start and the staff's effective start. This relies
     * on zero-padded yyyy-MM-dd strings sorting the same as the dates they represent.
     */
    private fun staffMonthStart(staff: Staff, year: Int, month: Int): String {
        val monthStart = NepaliDateUtils.startOfMonth(year, month)
        val effectiveStart = staffEffectiveStartDate(staff)
        return if (effectiveStart > monthStart) effectiveStart else monthStart
    }

    /**
     * Returns the earlier of the calendar month end and the left date. With no usable left date,
     * the month end is returned.
     */
    private fun staffMonthEnd(staff: Staff, year: Int, month: Int): String {
        val monthEnd = NepaliDateUtils.endOfMonth(year, month)
        val effectiveEnd = staffEffectiveEndDate(staff) ?: return monthEnd
        return if (effectiveEnd < monthEnd) effectiveEnd else monthEnd
    }

    /**
     * The first candidate that normalizes wins, in the order listed. If none do, 0001-01-01 is
     * returned, which applies no lower clip.
     */
    private fun staffEffectiveStartDate(staff: Staff): String {
        val candidates = listOf(
            staff.joinDate,
            staff.registeredDate,
            staff.startDate,
            staff.attendanceStartDate,
            staff.createdAt
        )
        return candidates.firstNotNullOfOrNull { rawValue -> normalizedNepaliIso(rawValue) }
            ?: "0001-01-01"
    }

    private fun staffEffectiveEndDate(staff: Staff): String? = normalizedNepaliIso(staff.leftDate)

    /**
     * Prefers a parsed date re-formatted by formatIso. If parsing fails, the first 10 characters
     * are kept unchecked, but only when there are exactly 10, so a short value such as 2081-5-3
     * gives null.
     */
    private fun normalizedNepaliIso(value: String?): String? {
        NepaliDateUtils.parseFlexibleDate(value)?.let { return NepaliDateUtils.formatIso(it) }
        val raw = value?.take(10)?.takeIf { it.isNotBlank() } ?: return null
        return raw.takeIf { it.length == 10 }
    }

    /**
     * Uses the first parseable entry in list order, not the earliest date, and falls back to year
     * 1, month 1.
     */
    private fun monthFromAttendance(attendanceList: List<Attendance>): Pair<Int, Int> {
        attendanceList.forEach { entry ->
            val date = NepaliDateUtils.parseFlexibleDate(entry.date)
            if (date != null) return date.year to date.month
        }
        return 1 to 1
    }

    /**
     * Rounds to the nearest whole unit, with ties going up. For example, 1234.5 becomes 1235 and
     * -2.5 becomes -2. Values outside the Int range are clamped to its limits.
     */
    private fun roundMoney(amount: Double): Double = amount.roundToInt().toDouble()
}
