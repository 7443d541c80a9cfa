/*
 * Shows the machines a staff member took, either for one month or across all records, as a summary
 * followed by one card per record. MachineHistoryScreen holds the list, loading and error state. A
 * LaunchedEffect fetches the staff record, then the monthly or full machine attendance, and writes
 * the result into the shared list state. The screen then shows a spinner, an error with a retry,
 * or a LazyColumn of summary, title, empty and record items. The cards further down draw the
 * counts and each record.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Construction
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.galaxyportal.data.models.MachineAttendance
import com.example.galaxyportal.data.repository.StaffRepository
import com.example.galaxyportal.ui.components.EmptyStateCard
import com.example.galaxyportal.ui.components.ErrorMessage
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyEmerald
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyNavy
import com.example.galaxyportal.ui.theme.GalaxyNavyLight
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.utils.NepaliDateUtils

/**
 * Used for everything not returned: the status chip, the chip line and the summary count.
 */
private val NotReturnedAmber = Color(0xFFF59E0B)

/**
 * Machines the staff member took: for one month when [year] and [month] are given, else every
 * record. Rows are matched by [displayName], the staff member's name.
 */
@Composable
fun MachineHistoryScreen(displayName: String, staffId: String, year: Int?, month: Int?, onBack: () -> Unit) {
    // The repository is remembered only for this composition, so a screen that leaves and comes
    // back gets a new instance.
    val repository = remember { StaffRepository() }
    // The list is held as a MutableState object, not a delegated var, because the same holder is
    // handed to the summary item.
    val machines = remember { mutableStateOf<List<MachineAttendance>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var loadAttempt by remember { mutableIntStateOf(0) }
    // Both values must be present for the monthly view. If the year is given but the month is
    // null, the screen falls back to all records, and the loader does the same.
    val isMonthlyView = year != null && month != null
    // Null when no month is given, which makes the title and summary use their all-records
    // wording.
    val monthName = month?.let { NepaliDateUtils.monthName(it) }
    // Reading the list here, during composition, subscribes the screen to it, so a new result
    // rebuilds the LazyColumn.
    val machineList = machines.value

    // A change to any key cancels the running load and starts a new one. Retry works by bumping
    // loadAttempt, which is one of the keys.
    LaunchedEffect(displayName, staffId, year, month, loadAttempt) {
        // The spinner and the cleared error are set before any suspend call, so a retry never
        // shows the old error while it runs.
        isLoading = true
        errorMessage = null
        // The staff record only narrows the dates to the staff member's employment.
        val staff = repository.getStaffById(staffId).getOrNull()
        // The same year-and-month test as isMonthlyView picks the monthly query. Otherwise every
        // record for the name is fetched.
        val result = if (year != null && month != null) {
            repository.getMonthlyMachineAttendance(displayName, year, month, staff)
        } else {
            repository.getStaffMachineAttendance(displayName, staff)
        }
        // On failure the list keeps whatever it held before. Only the error text changes, and a
        // blank message falls back to the fixed text.
        result
            .onSuccess { machines.value = it }
            .onFailure { errorMessage = it.message ?: "Failed to load machine history" }
        // Cleared after both outcomes, so the when below can leave the spinner for either the
        // error or the list.
        isLoading = false
    }

    Scaffold(
        topBar = { MachineHistoryScreenTopBar(isMonthlyView, monthName, year, onBack)() },
        containerColor = Color.Transparent
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(GalaxyNavy, GalaxyNavyLight)))
                .padding(padding)
        ) {
            // A local copy of the delegated property lets the compiler smart-cast it to non-null
            // in the error branch.
            val error = errorMessage
            // Loading wins over the error, and the error wins over the list, so a stale list is
            // never shown under a running load.
            when {
                isLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = GalaxyTeal) }
                // The retry callback only increments loadAttempt. The LaunchedEffect does the
                // actual reload.
                error != null -> Box(Modifier.fillMaxSize(), Alignment.Center) { ErrorMessage(error) { loadAttempt++ } }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Gets the state holder rather than the list, so it reads the current list
                    // itself.
                    item { MachineHistorySummaryItem(isMonthlyView, monthName, machines)(this) }
                    item(content = machineHistorySpacer16)
                    item { MachineHistoryRecordsTitle(isMonthlyView, monthName)(this) }
                    // An empty list yields a single empty-state item in place of the rows. The
                    // summary and title stay visible above it.
                    if (machineList.isEmpty()) {
                        item { MachineHistoryEmptyItem(isMonthlyView, monthName, year)(this) }
                    } else {
                        // A null key leaves the item keyed by its position.
                        val itemKey = MachineHistoryItemKey(MachineHistoryNoKey, machineList)
                        // Built once per composition from the current list, so each index maps
                        // onto the list that was read above.
                        val itemContent = MachineHistoryItemContent(machineList)
                        items(
                            count = machineList.size,
                            key = { index -> itemKey(index) ?: index },
                            contentType = MachineHistoryItemContentType({ null }, machineList)
                        ) { index -> itemContent(this, index) }
                    }
                    // A trailing spacer after the last row or the empty item.
                    item(content = machineHistorySpacer16)
                }
            }
        }
    }
}

/**
 * Returns a composable lambda instead of being composable itself, so it can be passed straight
 * into a slot. In the monthly view it shows the month name and year; otherwise it shows "All
 * Records".
 */
internal fun MachineHistoryScreenTitle(isMonthlyView: Boolean, monthName: String?, year: Int?): @Composable () -> Unit = {
    Column {
        Text("Machine History", fontWeight = FontWeight.Bold)
        Text(if (isMonthlyView) "$monthName $year" else "All Records", fontSize = 13.sp, color = GalaxyMuted)
    }
}

/**
 * Wraps the shared back icon content in an IconButton that calls onBack.
 */
internal fun MachineHistoryScreenBackIcon(onBack: () -> Unit): @Composable () -> Unit = {
    IconButton(onClick = onBack, content = machineHistoryBackIcon)
}

/**
 * Shows counts the caller has already computed. A null monthName gives the "Overall Summary"
 * heading.
 */
@Composable
internal fun MachineHistorySummaryCard(totalCount: Int, returnedCount: Int, notReturnedCount: Int, monthName: String?) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                if (monthName != null) "$monthName Summary" else "Overall Summary",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(12.dp))
            // SpaceEvenly gives the three counts equal gaps whatever the width of their digits.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                MachineCount("Total", totalCount, GalaxyTeal)
                MachineCount("Returned", returnedCount, GalaxyEmerald)
                MachineCount("Not Returned", notReturnedCount, NotReturnedAmber)
            }
        }
    }
}

/**
 * One number over its label, with the number in the colour passed in.
 */
@Composable
private fun MachineCount(label: String, count: Int, color: Color) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text("$count", color = color, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Text(label, color = GalaxyMuted, fontSize = 12.sp)
    }
}

@Composable
internal fun MachineEmptyCard(message: String) {
    EmptyStateCard(icon = Icons.Default.Construction, message = message)
}

/**
 * The status colour is chosen once and shared by the chip's text and its 15%-alpha background.
 */
@Composable
internal fun MachineAttendanceCard(attendance: MachineAttendance) {
    val statusColor = if (attendance.isReturned) GalaxyEmerald else NotReturnedAmber
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Construction, contentDescription = null, tint = GalaxyTeal, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(8.dp))
                // weight(1f) lets the machine name take the remaining width, which keeps the
                // status chip at the right edge.
                Text(attendance.machineName, color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text(
                    if (attendance.isReturned) "Returned" else "Not Returned",
                    modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(statusColor.copy(alpha = 0.15f))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    color = statusColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Text("Site: ${attendance.siteName}", color = GalaxyMuted, fontSize = 13.sp)
            // Missing times are dropped rather than shown as blanks. For example, outTime 08:00
            // with inTime 17:00 gives "Taken: <date> 08:00  •  Returned: 17:00", and with both
            // null it gives just "Taken: <date>".
            Text(
                "Taken: ${attendance.attendanceDate}" + (attendance.outTime?.let { " $it" } ?: "") +
                    (attendance.inTime?.let { "  •  Returned: $it" } ?: ""),
                color = GalaxyMuted,
                fontSize = 13.sp
            )
            // The chip line appears only when a chip number is present. Its colour follows
            // chipReturned, which is separate from the machine's own return status.
            attendance.chipNumber?.let { chip ->
                Text(
                    "Chip $chip: " + if (attendance.chipReturned) "returned" else "not returned",
                    color = if (attendance.chipReturned) GalaxyEmerald else NotReturnedAmber,
                    fontSize = 12.sp
                )
            }
            // Notes are added in parentheses only inside the condition line, so notes without a
            // condition are not shown.
            attendance.returnCondition?.let { condition ->
                Text(
                    "Condition: $condition" + (attendance.returnNotes?.let { " ($it)" } ?: ""),
                    color = Color.White,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}
