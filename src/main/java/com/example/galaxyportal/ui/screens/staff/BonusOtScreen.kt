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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Star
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.galaxyportal.data.models.StaffBonus
import com.example.galaxyportal.data.repository.OtRecord
import com.example.galaxyportal.data.repository.StaffRepository
import com.example.galaxyportal.ui.components.formatAmountFull
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyNavy
import com.example.galaxyportal.ui.theme.GalaxyNavyLight
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.ui.theme.GalaxyEmerald
import com.example.galaxyportal.utils.NepaliDateUtils

/** The month's bonuses and overtime: totals, then each bonus and each OT day with its amount. */
@Composable
fun BonusOtScreen(staffId: String, year: Int, month: Int, onBack: () -> Unit) {
    val repository = remember { StaffRepository() }
    val selectedYear = remember(year) { mutableIntStateOf(year) }
    val selectedMonth = remember(month) { mutableIntStateOf(month) }
    val bonuses = remember { mutableStateOf<List<StaffBonus>>(emptyList()) }
    val otRecords = remember { mutableStateOf<List<OtRecord>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var loadAttempt by remember { mutableIntStateOf(0) }
    val monthName = NepaliDateUtils.monthName(month)
    val bonusList = bonuses.value
    val otList = otRecords.value

    LaunchedEffect(staffId, year, month, loadAttempt) {
        isLoading = true
        errorMessage = null
        repository.getStaffById(staffId)
            .onSuccess { fetchedStaff ->
                fetchMonthlyBonuses(repository, staffId, fetchedStaff, selectedYear, selectedMonth)
                    .onSuccess { bonuses.value = it }
                    .onFailure { errorMessage = it.message ?: "Failed to load bonuses" }
                repository.getMonthlyOTRecords(staffId, selectedYear.intValue, selectedMonth.intValue, fetchedStaff)
                    .onSuccess { otRecords.value = it }
                    .onFailure { errorMessage = it.message ?: "Failed to load OT records" }
            }
            .onFailure { errorMessage = it.message ?: "Failed to load staff" }
        isLoading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Bonus & OT", fontWeight = FontWeight.Bold)
                        Text("$monthName $year", fontSize = 13.sp, color = GalaxyMuted)
                    }
                },
                navigationIcon = { IconButton(onClick = onBack, content = bonusOtBackIcon) },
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
                        content = bonusOtRetryButtonText
                    )
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    item {
                        BonusAndOtItem(
                            totalBonus = bonusList.sumOf { it.amount },
                            totalOTAmount = otList.sumOf { it.otAmount }
                        )
                    }
                    item { OtHoursItem(otList.sumOf { it.otHours }) }
                    item(content = bonusOtSpacer8)
                    item { BonusesHeaderItem(bonuses)(this) }
                    if (bonusList.isEmpty()) {
                        item { NoBonusItem(monthName, year)(this) }
                    } else {
                        val bonusContent = BonusItemContent(bonusList)
                        items(
                            count = bonusList.size,
                            key = BonusKeyLambda({ it.id }, bonusList),
                            contentType = BonusContentTypeLambda(NullContentTypeLambda, bonusList)
                        ) { index -> bonusContent(this, index) }
                    }
                    item(content = bonusOtSpacer16)
                    item { OtRecordsHeaderItem(otRecords) }
                    if (otList.isEmpty()) {
                        item { NoOtRecordsItem(monthName, year) }
                    } else {
                        val otContent = OtRecordItemContent(otList)
                        items(
                            count = otList.size,
                            key = OtRecordKeyLambda({ record -> "${record.date}#${otList.indexOfFirst { it === record }}" }, otList),
                            contentType = OtRecordContentTypeLambda(NullOtRecordContentTypeLambda, otList)
                        ) { index -> otContent(this, index) }
                    }
                    item(content = bonusOtSpacer16)
                }
            }
        }
    }
}

@Composable
internal fun BonusItemCard(bonus: StaffBonus) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            RecordIcon(Icons.Default.Star, Color(0xFFF59E0B))
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(bonus.reason?.ifBlank { null } ?: "Bonus", color = Color.White, fontWeight = FontWeight.SemiBold)
                Text(bonus.date, color = GalaxyMuted, fontSize = 12.sp)
                bonus.notes?.takeIf { it.isNotBlank() }?.let { Text(it, color = GalaxyMuted, fontSize = 12.sp) }
            }
            Text("Rs.${formatAmountFull(bonus.amount)}", color = Color(0xFFF59E0B), fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
internal fun OtRecordItem(record: OtRecord) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            RecordIcon(Icons.Default.Schedule, GalaxyTeal)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(record.date, color = Color.White, fontWeight = FontWeight.SemiBold)
                record.siteName?.takeIf { it.isNotBlank() }?.let { Text(it, color = GalaxyMuted, fontSize = 12.sp) }
                Text("${record.otHours} hrs", color = GalaxyTeal, fontSize = 12.sp)
            }
            Text("Rs.${formatAmountFull(record.otAmount)}", color = GalaxyEmerald, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun RecordIcon(icon: ImageVector, color: Color) {
    Box(
        modifier = Modifier.size(40.dp).clip(CircleShape).background(color.copy(alpha = 0.18f)),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(20.dp))
    }
}

@Composable
internal fun EmptyInfoCard(title: String, subtitle: String, accentColor: Color) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(title, color = accentColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            Text(subtitle, color = GalaxyMuted, fontSize = 13.sp, textAlign = TextAlign.Center)
        }
    }
}
