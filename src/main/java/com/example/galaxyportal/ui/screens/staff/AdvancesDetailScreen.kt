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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Payments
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.galaxyportal.data.models.Advance
import com.example.galaxyportal.data.repository.StaffRepository
import com.example.galaxyportal.ui.components.EmptyStateCard
import com.example.galaxyportal.ui.components.ErrorMessage
import com.example.galaxyportal.ui.components.formatAmountFull
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyNavy
import com.example.galaxyportal.ui.theme.GalaxyNavyLight
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.utils.NepaliDateUtils

private val AdvanceAmber = Color(0xFFF59E0B)

/** The month's advances, each with date, amount, reason and payment mode, and their total. */
@Composable
fun AdvancesDetailScreen(staffId: String, year: Int, month: Int, onBackClick: () -> Unit) {
    val repository = remember { StaffRepository() }
    val selectedYear = remember(year) { mutableIntStateOf(year) }
    val selectedMonth = remember(month) { mutableIntStateOf(month) }
    var advances by remember { mutableStateOf<List<Advance>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var loadAttempt by remember { mutableIntStateOf(0) }
    val monthName = NepaliDateUtils.monthName(month)

    LaunchedEffect(staffId, year, month, loadAttempt) {
        isLoading = true
        errorMessage = null
        repository.getStaffById(staffId)
            .fold(
                onSuccess = { fetchedStaff -> fetchMonthlyAdvances(repository, staffId, fetchedStaff, selectedYear, selectedMonth) },
                onFailure = { Result.failure(it) }
            )
            .onSuccess { advances = it }
            .onFailure { errorMessage = it.message ?: "Failed to load advances" }
        isLoading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Advances", fontWeight = FontWeight.Bold)
                        Text("$monthName $year", fontSize = 13.sp, color = GalaxyMuted)
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { Icon(Icons.Default.ArrowBack, contentDescription = "Back") }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = GalaxyNavy, titleContentColor = Color.White, navigationIconContentColor = Color.White
                )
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
                error != null -> Box(Modifier.fillMaxSize(), Alignment.Center) { ErrorMessage(error) { loadAttempt++ } }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    item {
                        BonusOtSummaryCard(
                            title = "Total Advances (${advances.size})",
                            value = "Rs.${formatAmountFull(advances.sumOf { it.amount })}",
                            icon = Icons.Default.Payments,
                            color = AdvanceAmber,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    if (advances.isEmpty()) {
                        item { EmptyStateCard(Icons.Default.Payments, "No advances in $monthName $year") }
                    } else {
                        items(advances, key = { it.id }) { advance -> AdvanceCard(advance) }
                    }
                    item { Spacer(Modifier.height(16.dp)) }
                }
            }
        }
    }
}

@Composable
private fun AdvanceCard(advance: Advance) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(40.dp).clip(CircleShape).background(AdvanceAmber.copy(alpha = 0.18f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Payments, contentDescription = null, tint = AdvanceAmber, modifier = Modifier.size(20.dp))
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(advance.reason?.ifBlank { null } ?: "Advance", color = Color.White, fontWeight = FontWeight.SemiBold)
                Text(advance.date, color = GalaxyMuted, fontSize = 12.sp)
                advance.paymentMode?.let { Text(it, color = GalaxyTeal, fontSize = 12.sp) }
                advance.notes?.takeIf { it.isNotBlank() }?.let { Text(it, color = GalaxyMuted, fontSize = 12.sp) }
            }
            Text("Rs.${formatAmountFull(advance.amount)}", color = AdvanceAmber, fontWeight = FontWeight.Bold)
        }
    }
}
