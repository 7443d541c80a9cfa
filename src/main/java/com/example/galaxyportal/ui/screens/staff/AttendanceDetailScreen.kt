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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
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
import com.example.galaxyportal.data.models.Attendance
import com.example.galaxyportal.data.repository.StaffRepository
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyEmerald
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyNavy
import com.example.galaxyportal.ui.theme.GalaxyNavyLight
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.utils.NepaliDateUtils

/** Every attendance day of the month with its status, overtime and sites. */
@Composable
fun AttendanceDetailScreen(staffId: String, year: Int, month: Int, onBackClick: () -> Unit) {
    val repository = remember { StaffRepository() }
    val selectedYear = remember(year) { mutableIntStateOf(year) }
    val selectedMonth = remember(month) { mutableIntStateOf(month) }
    var attendance by remember { mutableStateOf<List<Attendance>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var loadAttempt by remember { mutableIntStateOf(0) }
    val monthName = NepaliDateUtils.monthName(month)

    LaunchedEffect(staffId, year, month, loadAttempt) {
        isLoading = true
        errorMessage = null
        repository.getStaffById(staffId)
            .fold(
                onSuccess = { fetchedStaff -> fetchMonthlyAttendance(repository, staffId, fetchedStaff, selectedYear, selectedMonth) },
                onFailure = { Result.failure(it) }
            )
            .onSuccess { attendance = it }
            .onFailure { errorMessage = it.message ?: "Failed to load attendance" }
        isLoading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Attendance", fontWeight = FontWeight.Bold)
                        Text("$monthName $year", fontSize = 13.sp, color = GalaxyMuted)
                    }
                },
                navigationIcon = { IconButton(onClick = onBackClick, content = attendanceDetailBackIcon) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = GalaxyNavy, titleContentColor = Color.White)
            )
        },
        containerColor = Color.Transparent
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(GalaxyNavy, GalaxyNavyLight)))
                .padding(padding)
        ) {
            val error = errorMessage
            when {
                isLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = GalaxyTeal) }
                error != null -> Column(
                    modifier = Modifier.fillMaxSize().padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(error, color = Color(0xFFEF4444), textAlign = TextAlign.Center)
                    Spacer(Modifier.height(16.dp))
                    Button(
                        onClick = { loadAttempt++ },
                        colors = ButtonDefaults.buttonColors(containerColor = GalaxyTeal),
                        content = attendanceDetailRetryButtonText
                    )
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    item {
                        AttendanceSummaryCard(
                            presentDays = attendance.count { it.status.equals("P", ignoreCase = true) },
                            halfDays = attendance.count { it.status.equals("H", ignoreCase = true) },
                            absentDays = attendance.count { it.status.equals("A", ignoreCase = true) },
                            overtimeHours = attendance.sumOf { it.otHours }
                        )
                    }
                    if (attendance.isEmpty()) {
                        item(content = attendanceDetailEmptyItem)
                    } else {
                        items(attendance, key = { it.id }) { day -> AttendanceDayCard(day) }
                    }
                    item(content = attendanceDetailSpacer)
                }
            }
        }
    }
}

@Composable
private fun AttendanceDayCard(attendance: Attendance) {
    val (statusLabel, statusColor) = when (attendance.status?.uppercase()) {
        "P" -> "Present" to GalaxyEmerald
        "H" -> "Half Day" to Color(0xFFF59E0B)
        "A" -> "Absent" to Color(0xFFEF4444)
        else -> (attendance.status ?: "-") to GalaxyMuted
    }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(attendance.date, color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                if (attendance.otHours > 0) {
                    Icon(Icons.Default.Schedule, contentDescription = null, tint = GalaxyTeal, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(4.dp))
                    Text("OT ${attendance.otHours} hrs", color = GalaxyTeal, fontSize = 12.sp)
                    Spacer(Modifier.width(10.dp))
                }
                Text(
                    statusLabel,
                    modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(statusColor.copy(alpha = 0.15f))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    color = statusColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            attendance.siteSlots.forEach { slot ->
                Row(verticalAlignment = Alignment.Top) {
                    Icon(Icons.Default.Place, contentDescription = null, tint = GalaxyMuted, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(6.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(slot.siteName ?: slot.siteId ?: "Site ${slot.number}", color = Color.White, fontSize = 14.sp)
                        slot.workDescription?.takeIf { it.isNotBlank() }?.let {
                            Text(it, color = GalaxyMuted, fontSize = 12.sp)
                        }
                    }
                    if (slot.targetCompleted) {
                        Icon(Icons.Default.CheckCircle, contentDescription = "Target done", tint = GalaxyEmerald, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(4.dp))
                        Text("Target done", color = GalaxyEmerald, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}

@Composable
internal fun AttendanceDetailBackIcon() {
    Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
}

@Composable
internal fun AttendanceDetailEmptyItem() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard),
        content = attendanceDetailEmptyContent
    )
}

@Composable
internal fun AttendanceDetailSpacer() {
    Spacer(Modifier.height(16.dp))
}

@Composable
internal fun AttendanceDetailEmptyContent() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Default.EventBusy, contentDescription = null, tint = Color(0xFF475569), modifier = Modifier.size(40.dp))
        Spacer(Modifier.height(8.dp))
        Text("No attendance records this month", color = GalaxyMuted, fontSize = 14.sp)
    }
}

@Composable
internal fun AttendanceDetailRetryButtonText() {
    Text("Retry")
}
