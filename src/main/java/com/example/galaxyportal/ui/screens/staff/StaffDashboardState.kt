/*
 * Holds the Compose state for one staff dashboard screen: a year and month filter, the records
 * loaded for that month, salary totals, and loading and error flags. Each `MutableState` field
 * makes the UI that reads it recompose when it is written. `loadedMonth` and `loadedYear` are
 * plain vars, so writing them never triggers recomposition. The class has no methods, so callers
 * decide when each field is written.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import com.example.galaxyportal.data.models.Advance
import com.example.galaxyportal.data.models.Attendance
import com.example.galaxyportal.data.models.MachineAttendance
import com.example.galaxyportal.data.models.Staff
import com.example.galaxyportal.data.models.StaffBonus
import com.example.galaxyportal.data.models.StaffExpense
import com.example.galaxyportal.data.models.StaffRateHistory
import com.example.galaxyportal.data.repository.CompleteSalarySummary
import com.example.galaxyportal.utils.NepaliDate
import com.example.galaxyportal.utils.NepaliDateUtils

/**
 * StaffDashboardState - Holder class for the staff dashboard state
 *
 * Contains all mutable state for the staff dashboard including
 * filters, data lists, and UI state flags.
 */
class StaffDashboardState {
    // Date filters - default to the current Nepali month
    val currentNepaliDate: NepaliDate = NepaliDateUtils.today()
    /**
     * `currentNepaliDate` is read once, when the holder is built, so these defaults keep that
     * month even if the holder lives past a month boundary.
     */
    val selectedYear: MutableIntState = mutableIntStateOf(currentNepaliDate.year)
    val selectedMonth: MutableIntState = mutableIntStateOf(currentNepaliDate.month)
    val showMonthPicker: MutableState<Boolean> = mutableStateOf(false)
    
    // Data states
    val staff = mutableStateOf<Staff?>(null)
    /**
     * Every list starts empty rather than null, so the UI can iterate over it before the first
     * load finishes.
     */
    val currentMonthAttendance = mutableStateOf<List<Attendance>>(emptyList())
    val currentMonthAdvances = mutableStateOf<List<Advance>>(emptyList())
    val currentMonthMachines = mutableStateOf<List<MachineAttendance>>(emptyList())
    val currentMonthBonuses = mutableStateOf<List<StaffBonus>>(emptyList())
    val currentMonthExpenses = mutableStateOf<List<StaffExpense>>(emptyList())
    val rateHistory = mutableStateOf<List<StaffRateHistory>>(emptyList())
    /**
     * The balance starts at 0.0 and the run-day count at 0 until loaded values replace them.
     */
    val previousMonthBalance = mutableStateOf(0.0)
    val companyRunDays = mutableIntStateOf(0)
    /**
     * Starts as a `CompleteSalarySummary` built with its default arguments.
     */
    val completeSalary = mutableStateOf(CompleteSalarySummary())
    
    // Lazy loading: Track what's been loaded
    var loadedMonth: Int? = null
    /**
     * Both stay null until a caller sets them; a null pair means no month has been recorded as
     * loaded.
     */
    var loadedYear: Int? = null
    
    // UI states
    val isLoading = mutableStateOf(true)
    /**
     * `isLoading` starts true, so the first frame shows the loading state; `isRefreshing` starts
     * false.
     */
    val isRefreshing = mutableStateOf(false)
    val errorMessage = mutableStateOf<String?>(null)
}
