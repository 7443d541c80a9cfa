/*
 * Builds the staff member's monthly dashboard and the coroutine that fills it.
 * StaffDashboardScreen reads every figure from the StaffDashboardState holders. It starts a load
 * through loadStaffData when the selected year and month differ from the last loaded pair. It lays
 * out a header, a month selector and quick actions, followed by a spinner, an error with retry, or
 * the attendance, salary and machine sections. loadStaffData fetches the month, computes the
 * complete salary from what the holders then contain, and records the loaded month only on
 * success. The small loaders, readers and writers, the month picker dialog and the cards serve
 * those two paths.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Construction
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.galaxyportal.data.models.Advance
import com.example.galaxyportal.data.models.Attendance
import com.example.galaxyportal.data.models.MachineAttendance
import com.example.galaxyportal.data.models.Staff
import com.example.galaxyportal.data.models.StaffBonus
import com.example.galaxyportal.data.models.StaffExpense
import com.example.galaxyportal.data.models.StaffRateHistory
import com.example.galaxyportal.data.repository.CompleteSalarySummary
import com.example.galaxyportal.data.repository.StaffRepository
import com.example.galaxyportal.ui.components.formatAmountFull
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyEmerald
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyNavy
import com.example.galaxyportal.ui.theme.GalaxyNavyLight
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.utils.NepaliDate
import com.example.galaxyportal.utils.NepaliDateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared red for deductions, the error text, negative balances and the logout action.
 */
private val DeductionRed = Color(0xFFEF4444)

/**
 * The staff member's month at a glance: attendance, salary breakdown, machines and the quick
 * actions. The month's data lives in [uiState], which outlives this screen, so coming back from a
 * detail screen shows the month already loaded.
 */
@Composable
fun StaffDashboardScreen(
    staffId: String,
    displayName: String,
    uiState: StaffDashboardState,
    onAttendanceClick: (Int, Int) -> Unit,
    onAdvancesClick: (Int, Int) -> Unit,
    onSalaryClick: (Int, Int) -> Unit,
    onMachinesClick: (Int, Int) -> Unit,
    onSupportClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onBonusOtClick: (Int, Int) -> Unit,
    onExpensesClick: (Int, Int) -> Unit,
    onLogout: () -> Unit
) {
    // Loads launched through this scope are tied to this composition and are cancelled when the
    // screen leaves it.
    val scope = rememberCoroutineScope()
    val repository = remember { StaffRepository() }
    // Kept local rather than in uiState, so the logout dialog is closed again whenever the screen
    // is recomposed from scratch.
    val showLogoutDialog = remember { mutableStateOf(false) }
    val today = uiState.currentNepaliDate
    val selectedYear = uiState.selectedYear
    val selectedMonth = uiState.selectedMonth
    // Recomputed on each recomposition, because the selected month is read from its state holder
    // here.
    val monthName = NepaliDateUtils.monthName(selectedMonth.intValue)
    // Marks the selection as today's month, which switches the selector's hint for the "current"
    // badge.
    val isCurrentMonth = selectedYear.intValue == today.year && selectedMonth.intValue == today.month
    // No month after the current one can be selected.
    val canGoNext = selectedYear.intValue < today.year ||
        (selectedYear.intValue == today.year && selectedMonth.intValue < today.month)

    // Read here, in composition, so that a change recomposes the screen and rebuilds the list.
    val isLoading = uiState.isLoading.value
    // Read into a local val so the branch below can smart-cast it to non-null.
    val errorMessage = uiState.errorMessage.value
    // Decides between the machine summary and the no-machines item. Reading it here makes a new
    // machine list rebuild the section.
    val hasMachines = readMachines(uiState.currentMonthMachines).isNotEmpty()

    // Every call launches a fresh load in scope with all the dashboard holders. The flag chooses
    // between the full spinner and a refresh. The month is read from the holders when the
    // coroutine starts, not when reload is created.
    val reload = { showLoading: Boolean ->
        loadStaffData(scope, uiState.isLoading, uiState.errorMessage, uiState, repository, staffId, uiState.staff,
            selectedYear, selectedMonth, uiState.currentMonthAttendance, uiState.currentMonthAdvances,
            uiState.rateHistory, uiState.currentMonthBonuses, uiState.currentMonthExpenses, uiState.previousMonthBalance,
            uiState.companyRunDays, uiState.currentMonthMachines, uiState.completeSalary, uiState.isRefreshing, showLoading)
    }

    // A month is loaded once while the state holder lives; changing the month loads the new one.
    LaunchedEffect(selectedYear.intValue, selectedMonth.intValue) {
        // loadedYear and loadedMonth are set only after a successful load. A failed month is
        // therefore fetched again the next time this effect runs, while a loaded one is reused.
        if (uiState.loadedYear != selectedYear.intValue || uiState.loadedMonth != selectedMonth.intValue) {
            reload(true)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(GalaxyNavy, GalaxyNavyLight)))
    ) {
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The header item gets the same holders and repository that reload uses, along with
            // the settings callback.
            item(
                content = StaffHeaderItem(displayName, onSettingsClick, uiState.staff, uiState.isRefreshing, scope,
                    uiState.isLoading, uiState.errorMessage, uiState, repository, staffId, selectedYear, selectedMonth,
                    uiState.currentMonthAttendance, uiState.currentMonthAdvances, uiState.rateHistory,
                    uiState.currentMonthBonuses, uiState.currentMonthExpenses, uiState.previousMonthBalance,
                    uiState.companyRunDays, uiState.currentMonthMachines, uiState.completeSalary)
            )
            item {
                MonthSelector(
                    monthName = monthName,
                    year = selectedYear.intValue,
                    isCurrentMonth = isCurrentMonth,
                    canGoNext = canGoNext,
                    onPrevious = {
                        if (selectedMonth.intValue == 1) {
                            // Wraps back across the year: month 1 of year Y becomes month 12 of
                            // Y-1. The year is changed before the month.
                            selectedYear.intValue -= 1
                            selectedMonth.intValue = 12
                        } else {
                            selectedMonth.intValue -= 1
                        }
                    },
                    onNext = {
                        if (selectedMonth.intValue == 12) {
                            // Wraps forward: month 12 of Y becomes month 1 of Y+1. The button is
                            // disabled by canGoNext, so the selection cannot pass today's month.
                            selectedYear.intValue += 1
                            selectedMonth.intValue = 1
                        } else {
                            selectedMonth.intValue += 1
                        }
                    },
                    onPick = { uiState.showMonthPicker.value = true }
                )
            }
            // The quick actions item gets the selected year and month holders together with the
            // click callbacks, which take a year and a month.
            item {
                StaffQuickActionsItem(onAttendanceClick, selectedYear, selectedMonth, onAdvancesClick, onSalaryClick,
                    onMachinesClick, onSupportClick, onBonusOtClick, onExpensesClick, showLogoutDialog)(this)
            }

            when {
                // Loading takes priority over the error, and the error over the month's sections.
                // The header, selector and quick actions stay visible in every case.
                isLoading -> item {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator(color = GalaxyTeal)
                        Spacer(Modifier.height(12.dp))
                        Text("Loading $monthName...", color = GalaxyMuted, fontSize = 13.sp)
                    }
                }
                errorMessage != null -> item {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(errorMessage, color = DeductionRed, textAlign = TextAlign.Center)
                        Spacer(Modifier.height(12.dp))
                        // Retry reloads with the full spinner. Because the error is cleared at the
                        // start of the load, this branch gives way to the loading one.
                        Button(
                            onClick = { reload(true) },
                            colors = ButtonDefaults.buttonColors(containerColor = GalaxyTeal),
                            content = ComposableSingletonsStaffDashboardScreen.retryButtonText
                        )
                    }
                }
                else -> {
                    item { MonthAttendanceHeaderItem(monthName)(this) }
                    item(content = AttendanceSummaryItem(uiState.completeSalary))
                    item(content = ComposableSingletonsStaffDashboardScreen.salaryBreakdownHeader)
                    // The salary holder is read when this item composes, so a new summary
                    // recomposes only the breakdown.
                    item { SalaryBreakdown(readCompleteSalary(uiState.completeSalary)) }
                    item(content = MachinesHeaderItem(monthName))
                    // Built from hasMachines, which was read above. Only one of the two machine
                    // items appears for the month.
                    if (hasMachines) {
                        item(content = MachineSummaryItem(uiState.currentMonthMachines))
                    } else {
                        item(content = NoMachinesItem(monthName))
                    }
                }
            }

            // The bottom spacer follows every branch, so the last card never sits against the
            // list's edge.
            item(content = ComposableSingletonsStaffDashboardScreen.bottomSpacer)
        }
    }

    // The picker flag lives in uiState, so an open picker survives navigation as long as the state
    // holder does.
    if (uiState.showMonthPicker.value) {
        MonthPickerDialog(
            today = today,
            initialYear = selectedYear.intValue,
            initialMonth = selectedMonth.intValue,
            onSelect = { year, month ->
                selectedYear.intValue = year
                selectedMonth.intValue = month
                uiState.showMonthPicker.value = false
            },
            onDismiss = { uiState.showMonthPicker.value = false }
        )
    }

    // The confirm action closes the dialog before calling onLogout, so the dialog is not left open
    // if the screen stays composed.
    if (showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog.value = false },
            confirmButton = {
                Button(
                    onClick = {
                        showLogoutDialog.value = false
                        onLogout()
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = DeductionRed),
                    content = ComposableSingletonsStaffDashboardScreen.logoutConfirmButtonText
                )
            },
            dismissButton = {
                TextButton(onClick = { showLogoutDialog.value = false }, content = textCancelButtonText)
            },
            title = ComposableSingletonsStaffDashboardScreen.logoutDialogTitle,
            text = ComposableSingletonsStaffDashboardScreen.logoutDialogText,
            containerColor = GalaxyNavyLight
        )
    }
}

/**
 * Launches the month's load in [scope]: every list through the suspend loadStaffData, then the
 * complete salary from what was loaded. A failed load becomes the error message, a failed machines
 * load (which needs the staff record) first; showLoading puts up the full loading indicator, while a
 * refresh shows only the header's spinner.
 */
internal fun loadStaffData(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    dashboardState: StaffDashboardState,
    repository: StaffRepository,
    staffId: String,
    staff: MutableState<Staff?>,
    selectedYear: MutableIntState,
    selectedMonth: MutableIntState,
    currentMonthAttendance: MutableState<List<Attendance>>,
    currentMonthAdvances: MutableState<List<Advance>>,
    rateHistory: MutableState<List<StaffRateHistory>>,
    currentMonthBonuses: MutableState<List<StaffBonus>>,
    currentMonthExpenses: MutableState<List<StaffExpense>>,
    previousMonthBalance: MutableState<Double>,
    companyRunDays: MutableIntState,
    currentMonthMachines: MutableState<List<MachineAttendance>>,
    completeSalary: MutableState<CompleteSalarySummary>,
    isRefreshing: MutableState<Boolean>,
    showLoading: Boolean
) {
    // Each call launches its own coroutine. Nothing here stops an earlier one that is still
    // running.
    scope.launch {
        // A refresh leaves isLoading alone, so the month's sections stay on screen while the
        // header shows its spinner.
        if (showLoading) isLoading.value = true
        errorMessage.value = null
        // The month is captured before any suspension, so the salary and the loaded marks refer to
        // the month that was asked for, even if the selection changes mid-load.
        val year = selectedYear.intValue
        val month = selectedMonth.intValue
        val result = loadStaffData(repository, staffId, staff, selectedYear, selectedMonth, currentMonthAttendance,
            currentMonthAdvances, rateHistory, currentMonthBonuses, currentMonthExpenses, previousMonthBalance,
            companyRunDays, currentMonthMachines)
        // Runs whenever a staff record is present, whether or not the result succeeded. It uses
        // whatever the holders contain at this point.
        readStaff(staff)?.let { loadedStaff ->
            completeSalary.value = repository.calculateCompleteSalary(
                staff = loadedStaff,
                currentMonthAttendance = currentMonthAttendance.value,
                currentMonthAdvances = currentMonthAdvances.value,
                rateHistory = rateHistory.value,
                currentMonthBonuses = currentMonthBonuses.value,
                currentMonthExpenses = currentMonthExpenses.value,
                previousMonthBalance = previousMonthBalance.value,
                companyRunDays = companyRunDays.intValue,
                year = year,
                month = month
            )
        }
        // Only success records the loaded pair. A failure leaves the old pair in place and sets
        // the error text, with a fixed fallback for a blank message.
        result.onSuccess {
            dashboardState.loadedYear = year
            dashboardState.loadedMonth = month
        }.onFailure {
            errorMessage.value = it.message ?: "Failed to load data"
        }
        // Both indicators are cleared after either outcome, so neither the full spinner nor the
        // header spinner can stay up.
        isLoading.value = false
        writeRefreshing(isRefreshing, value = false)
    }
}

/**
 * Unlike the other loaders, this one does not depend on the selected month.
 */
internal suspend fun loadRateHistory(repository: StaffRepository, staffId: String): Result<List<StaffRateHistory>> =
    repository.getStaffRateHistory(staffId)

/**
 * The month is read from the holders at call time, so these loaders always use the current
 * selection.
 */
internal suspend fun loadExpenses(
    repository: StaffRepository,
    staffId: String,
    staff: Staff?,
    selectedYear: MutableIntState,
    selectedMonth: MutableIntState
): Result<List<StaffExpense>> =
    repository.getMonthlyStaffExpenses(staffId, selectedYear.intValue, selectedMonth.intValue, staff)

internal suspend fun loadPreviousBalance(
    repository: StaffRepository,
    staffId: String,
    staff: Staff?,
    selectedYear: MutableIntState,
    selectedMonth: MutableIntState
): Result<Double> =
    repository.getPreviousMonthFinalBalance(staffId, selectedYear.intValue, selectedMonth.intValue, staff)

/**
 * Takes the staff member's month start and end as nullable strings and passes them through
 * unchanged with the selected year and month.
 */
internal suspend fun loadRunDays(
    repository: StaffRepository,
    staffMonthStartDate: String?,
    staffMonthEndDate: String?,
    selectedYear: MutableIntState,
    selectedMonth: MutableIntState
): Result<Int> =
    repository.getMonthlyCompanyRunDays(selectedYear.intValue, selectedMonth.intValue, staffMonthStartDate, staffMonthEndDate)

/**
 * Machine rows are matched by the staff member's name, so there is nothing to load without the
 * staff record.
 */
internal suspend fun loadMachines(
    staff: Staff?,
    repository: StaffRepository,
    selectedYear: MutableIntState,
    selectedMonth: MutableIntState
): Result<List<MachineAttendance>> =
    staff?.let { repository.getMonthlyMachineAttendance(it.name, selectedYear.intValue, selectedMonth.intValue, it) }
        ?: Result.failure(Exception("Staff not found"))

/**
 * These helpers read or write a holder's value directly. A read made during composition subscribes
 * the caller to later changes.
 */
internal fun readStaff(staffState: MutableState<Staff?>): Staff? = staffState.value

internal fun readRefreshing(isRefreshingState: MutableState<Boolean>): Boolean = isRefreshingState.value

internal fun writeRefreshing(isRefreshingState: MutableState<Boolean>, value: Boolean) {
    isRefreshingState.value = value
}

internal fun readCompleteSalary(completeSalaryState: MutableState<CompleteSalarySummary>): CompleteSalarySummary =
    completeSalaryState.value

internal fun readMachines(machinesState: MutableState<List<MachineAttendance>>): List<MachineAttendance> =
    machinesState.value

/**
 * Header row with an initial-letter avatar, a greeting, the name and designation, a refresh button
 * and a settings button.
 */
@Composable
internal fun StaffDashboardHeader(
    userName: String,
    designation: String,
    onRefresh: () -> Unit,
    onSettings: () -> Unit,
    isRefreshing: Boolean
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(52.dp)
                .clip(CircleShape)
                .background(Brush.linearGradient(listOf(GalaxyTeal, GalaxyEmerald))),
            contentAlignment = Alignment.Center
        ) {
            // Takes the first character of the name. An empty name leaves the avatar circle blank.
            Text(userName.take(1).uppercase(), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column the space left after the avatar and the two buttons.
        Column(modifier = Modifier.weight(1f)) {
            Text("Welcome back,", color = GalaxyMuted, fontSize = 13.sp)
            Text(userName, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(designation, color = GalaxyTeal, fontSize = 13.sp)
        }
        // The button is disabled while a refresh is running, and the spinner takes the icon's
        // place, so a refresh cannot be started twice from here.
        IconButton(onClick = onRefresh, enabled = !isRefreshing) {
            if (isRefreshing) {
                CircularProgressIndicator(modifier = Modifier.size(22.dp), color = GalaxyTeal, strokeWidth = 2.dp)
            } else {
                Icon(Icons.Default.Refresh, contentDescription = "Refresh", tint = GalaxyMuted)
            }
        }
        IconButton(onClick = onSettings, content = ComposableSingletonsStaffDashboardScreen.settingsButtonIcon)
    }
}

/**
 * Card with previous and next buttons around a clickable month label. Tapping the label opens the
 * picker.
 */
@Composable
private fun MonthSelector(
    monthName: String,
    year: Int,
    isCurrentMonth: Boolean,
    canGoNext: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onPick: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onPrevious, content = ComposableSingletonsStaffDashboardScreen.previousMonthIcon)
            // The clip comes before clickable, so the press ripple follows the 8.dp rounded
            // corners.
            Column(
                modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onPick).padding(horizontal = 12.dp, vertical = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("$monthName $year", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // The current month gets a badge. Any other month shows a hint that the label can
                // be tapped.
                if (isCurrentMonth) {
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = GalaxyEmerald.copy(alpha = 0.15f),
                        content = ComposableSingletonsStaffDashboardScreen.currentMonthBadge
                    )
                } else {
                    Text("Tap to change month", color = GalaxyMuted, fontSize = 11.sp)
                }
            }
            // The next button follows canGoNext, and so does the icon content built for it.
            IconButton(onClick = onNext, enabled = canGoNext, content = NextMonthIcon(canGoNext))
        }
    }
}

/**
 * A dialog for choosing any month from the current year back four years, with months after today's
 * month in the current year disabled.
 */
@Composable
private fun MonthPickerDialog(
    today: NepaliDate,
    initialYear: Int,
    initialMonth: Int,
    onSelect: (Int, Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Seeded from the initial values only on first composition. Later changes to initialYear or
    // initialMonth do not reset the picker.
    var pickerYear by remember { mutableIntStateOf(initialYear) }
    var pickerMonth by remember { mutableIntStateOf(initialMonth) }
    // Index 0 holds month 1, which matches monthIndex in the grid below.
    val months = (1..12).map { NepaliDateUtils.monthName(it) }
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Five year chips, from today's year down to four years before it, in a row
                    // that scrolls horizontally when it overflows.
                    for (year in today.year downTo today.year - 4) {
                        Surface(
                            onClick = {
                                pickerYear = year
                                if (year == today.year && pickerMonth > today.month) pickerMonth = today.month
                            },
                            shape = RoundedCornerShape(8.dp),
                            color = if (year == pickerYear) GalaxyTeal.copy(alpha = 0.3f) else Color.Transparent,
                            content = YearLabel(year, year == pickerYear)
                        )
                    }
                }
                // A 4-by-3 grid. monthIndex is row * 3 + column, so row 2, column 1 gives index 7,
                // which is month 8.
                for (row in 0 until 4) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        for (column in 0 until 3) {
                            val monthIndex = row * 3 + column
                            val isSelected = monthIndex + 1 == pickerMonth
                            // Only the current year has disabled months, namely those after
                            // today's month. Every month of the earlier years can be chosen.
                            val isDisabled = pickerYear == today.year && monthIndex + 1 > today.month
                            Surface(
                                onClick = { pickerMonth = monthIndex + 1 },
                                enabled = !isDisabled,
                                modifier = Modifier.weight(1f),
                                shape = RoundedCornerShape(8.dp),
                                color = if (isSelected) GalaxyTeal else GalaxyCard,
                                content = MonthLabel(months, monthIndex, isSelected, isDisabled)
                            )
                        }
                    }
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { onSelect(pickerYear, pickerMonth) },
                colors = ButtonDefaults.buttonColors(containerColor = GalaxyTeal),
                content = ComposableSingletonsStaffDashboardScreen.selectButtonLabel
            )
        },
        dismissButton = {
            OutlinedButton(onClick = onDismiss, content = ComposableSingletonsStaffDashboardScreen.cancelButtonLabel)
        },
        containerColor = GalaxyNavyLight
    )
}

/**
 * Four stats in one row. The overtime figure is a Double shown with its default text form, so 4.0
 * hours appears as "4.0".
 */
@Composable
internal fun AttendanceSummaryCard(presentDays: Int, halfDays: Int, absentDays: Int, overtimeHours: Double) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            AttendanceStat("Present", "$presentDays", GalaxyEmerald)
            // This literal is the same amber used for not returned on the machine screens.
            AttendanceStat("Half Day", "$halfDays", Color(0xFFF59E0B))
            AttendanceStat("Absent", "$absentDays", DeductionRed)
            AttendanceStat("OT Hours", "$overtimeHours", GalaxyTeal)
        }
    }
}

@Composable
private fun AttendanceStat(label: String, value: String, color: Color) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(label, color = GalaxyMuted, fontSize = 12.sp)
    }
}

/** Earnings and deductions of the month, then the carried balance and what is payable. */
@Composable
private fun SalaryBreakdown(salary: CompleteSalarySummary) {
    val month = salary.currentMonth
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Deduction cards add a "- " in front of the formatted amount. The earnings and net
            // cards show it as formatted.
            SalaryFigureCard("Earnings", "Rs.${formatAmountFull(month.basicSalary)}", GalaxyEmerald, Modifier.weight(1f))
            SalaryFigureCard("Absent Deduction", "- Rs.${formatAmountFull(month.absentDeduction)}", DeductionRed, Modifier.weight(1f))
        }
        // The bonus and overtime section sits between the first two rows, using the month's extra
        // bonus and OT amount.
        BonusAndOtItem(totalBonus = month.extraBonus, totalOTAmount = month.otAmount)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            SalaryFigureCard("Monthly Deduction", "- Rs.${formatAmountFull(month.monthlyDeduction)}", DeductionRed, Modifier.weight(1f))
            SalaryFigureCard("Expenses", "- Rs.${formatAmountFull(month.totalExpense)}", DeductionRed, Modifier.weight(1f))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            SalaryFigureCard("Advances", "- Rs.${formatAmountFull(month.totalAdvance)}", DeductionRed, Modifier.weight(1f))
            SalaryFigureCard("This Month Net", "Rs.${formatAmountFull(month.netSalary)}", GalaxyTeal, Modifier.weight(1f))
        }
        // The colour follows previousBalance.isPositive. The amount itself is shown as formatted,
        // with no added sign.
        SalaryFigureCard(
            "Previous Balance",
            "Rs.${formatAmountFull(salary.previousBalance.balance)}",
            if (salary.previousBalance.isPositive) GalaxyEmerald else DeductionRed,
            Modifier.fillMaxWidth()
        )
        // The tint and the amount colour both follow isNetPositive: green at 20% alpha when true,
        // red when false.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = (if (salary.isNetPositive) GalaxyEmerald else DeductionRed).copy(alpha = 0.2f)
            )
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Net Payable", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text(
                    "Rs.${formatAmountFull(salary.netPayable)}",
                    color = if (salary.isNetPositive) GalaxyEmerald else DeductionRed,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold
                )
                Text("This month's net plus the previous balance", color = GalaxyMuted, fontSize = 11.sp)
            }
        }
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = GalaxyCard)
        ) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text("Targets", color = Color.White, fontWeight = FontWeight.SemiBold)
                    Text("${month.targetsCompleted} / ${month.totalTargets} days (${month.targetPercentage}%)", color = GalaxyTeal, fontSize = 13.sp)
                }
                // The percentage becomes a fraction clamped to 0..1. For example, 45 gives 0.45
                // and 120 gives a full bar.
                LinearProgressIndicator(
                    progress = { (month.targetPercentage / 100f).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth(),
                    color = GalaxyTeal,
                    trackColor = GalaxyNavy
                )
            }
        }
    }
}

/**
 * The modifier comes from the caller, so two cards each given weight(1f) share a row equally.
 */
@Composable
private fun SalaryFigureCard(title: String, value: String, color: Color, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Text(title, color = GalaxyMuted, fontSize = 12.sp)
            Spacer(Modifier.height(4.dp))
            Text(value, color = color, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** A figure with its icon on a card tinted with [color]. */
@Composable
internal fun BonusOtSummaryCard(title: String, value: String, icon: ImageVector, color: Color, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // A 36.dp circle behind the icon, tinted with the card colour at 18% alpha.
            Box(
                modifier = Modifier.size(36.dp).clip(CircleShape).background(color.copy(alpha = 0.18f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(20.dp))
            }
            Spacer(Modifier.width(10.dp))
            Column {
                Text(title, color = GalaxyMuted, fontSize = 12.sp)
                Text(value, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * The count is passed in separately from the list. The heading shows that number, while the rows
 * list every machine in the list.
 */
@Composable
internal fun MachineSummaryCard(machineCount: Int, machines: List<MachineAttendance>) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Construction, contentDescription = null, tint = GalaxyTeal)
                Spacer(Modifier.width(8.dp))
                Text("Machines taken: $machineCount", color = Color.White, fontWeight = FontWeight.Bold)
            }
            // One row per machine, with the name and site over the date, and a status chip saying
            // "Returned" or "Out".
            machines.forEach { machine ->
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(machine.machineName, color = Color.White, fontSize = 14.sp)
                        Text("${machine.siteName} • ${machine.attendanceDate}", color = GalaxyMuted, fontSize = 12.sp)
                    }
                    val statusColor = if (machine.isReturned) GalaxyEmerald else Color(0xFFF59E0B)
                    Text(
                        if (machine.isReturned) "Returned" else "Out",
                        modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(statusColor.copy(alpha = 0.15f))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        color = statusColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

/**
 * Builds eight labelled actions and lays them out in rows of four.
 */
@Composable
internal fun StaffQuickActions(
    onAttendanceClick: () -> Unit,
    onAdvancesClick: () -> Unit,
    onSalaryClick: () -> Unit,
    onMachinesClick: () -> Unit,
    onSupportClick: () -> Unit,
    onBonusOtClick: () -> Unit,
    onExpensesClick: () -> Unit,
    onLogoutClick: () -> Unit
) {
    val actions = listOf(
        QuickAction("Attendance", Icons.Default.EventAvailable, GalaxyEmerald, onAttendanceClick),
        QuickAction("Advances", Icons.Default.Payments, Color(0xFFF59E0B), onAdvancesClick),
        QuickAction("Salary", Icons.Default.AccountBalanceWallet, GalaxyTeal, onSalaryClick),
        QuickAction("Machines", Icons.Default.Construction, Color(0xFF818CF8), onMachinesClick),
        QuickAction("Bonus & OT", Icons.Default.Star, Color(0xFFF59E0B), onBonusOtClick),
        QuickAction("Expenses", Icons.Default.Receipt, Color(0xFFF87171), onExpensesClick),
        QuickAction("Support", Icons.Default.SupportAgent, Color(0xFF38BDF8), onSupportClick),
        QuickAction("Logout", Icons.Default.PowerSettingsNew, DeductionRed, onLogoutClick)
    )
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Quick Actions", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // chunked(4) turns the eight actions into two rows of four. A ninth action would form a
        // third row, where its weight(1f) button would take the full width.
        actions.chunked(4).forEach { rowActions ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                rowActions.forEach { action -> QuickActionButton(action, Modifier.weight(1f)) }
            }
        }
    }
}

/**
 * Holds one button's label, icon, colour and click callback.
 */
private class QuickAction(val label: String, val icon: ImageVector, val color: Color, val onClick: () -> Unit)

@Composable
private fun QuickActionButton(action: QuickAction, modifier: Modifier) {
    /**
     * The clip comes before clickable, so the ripple stays inside the 14.dp rounded card.
     */
    Card(
        modifier = modifier.clip(RoundedCornerShape(14.dp)).clickable(onClick = action.onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp, horizontal = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.size(40.dp).clip(CircleShape).background(action.color.copy(alpha = 0.18f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(action.icon, contentDescription = null, tint = action.color, modifier = Modifier.size(22.dp))
            }
            Spacer(Modifier.height(6.dp))
            // maxLines = 1 keeps the buttons in a row the same height, even when a label like
            // "Bonus & OT" does not fit.
            Text(action.label, color = Color.White, fontSize = 11.sp, textAlign = TextAlign.Center, maxLines = 1)
        }
    }
}
