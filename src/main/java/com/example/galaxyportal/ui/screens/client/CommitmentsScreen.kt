/*
 * Lists a client's commitments by date, each with a status badge. A coroutine effect switches
 * loading on, clears the error and hands the state holders to loadCommitments. It reruns when
 * clientId changes or when the retry button increments loadAttempt. The body sorts the loaded list
 * with CommitmentSortKeyComparator and shows, in order of priority, a spinner, an error with
 * retry, an empty notice, or a keyed lazy list of CommitmentItemContent entries.
 * formatCommitmentDate and commitmentSortKey read dates through NepaliDateUtils.parseFlexibleDate,
 * and CommitmentCard marks each commitment upcoming or past against today.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.galaxyportal.data.models.Commitment
import com.example.galaxyportal.data.repository.ClientRepository
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyNavy
import com.example.galaxyportal.ui.theme.GalaxyNavyLight
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.ui.theme.GalaxyEmerald
import com.example.galaxyportal.utils.NepaliDateUtils

@Composable
fun CommitmentsScreen(clientId: String, onBackClick: () -> Unit) {
    val repository = remember { ClientRepository() }
    // Held as MutableState objects rather than delegated vars, so loadCommitments can receive them
    // and set their values.
    val commitments = remember { mutableStateOf<List<Commitment>>(emptyList()) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    // Read only as an effect key. Each increment cancels the running load and starts another.
    val loadAttempt = remember { mutableIntStateOf(0) }

    // Loading is switched on and the error cleared before the helper runs, so a retry replaces the
    // error view with the spinner right away.
    LaunchedEffect(clientId, loadAttempt.intValue) {
        isLoading.value = true
        errorMessage.value = null
        loadCommitments(repository, clientId, commitments, errorMessage, isLoading)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { CommitmentsTitle() },
                navigationIcon = { CommitmentsBackButton(onBackClick)() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = GalaxyNavy, titleContentColor = Color.White,
                    navigationIconContentColor = Color.White
                )
            )
        },
        containerColor = Color.Transparent
    ) { padding ->
        Box(
            modifier = Modifier.fillMaxSize()
                .background(Brush.verticalGradient(listOf(GalaxyNavy, GalaxyNavyLight)))
                .padding(padding)
        ) {
            // Local copy so the when branch can smart-cast the error to a non-null String.
            val error = errorMessage.value
            // The sort runs on every recomposition because it is not remembered. The list held in
            // state keeps its loaded order.
            val sorted = commitments.value.sortedWith(CommitmentSortKeyComparator())
            // Loading is checked first, then the error, then emptiness of the sorted list.
            when {
                isLoading.value -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = GalaxyTeal)
                error != null -> Column(
                    modifier = Modifier.fillMaxSize().padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(error, color = Color(0xFFEF4444), textAlign = TextAlign.Center)
                    Spacer(Modifier.height(16.dp))
                    // The button only increments loadAttempt; the effect above performs the
                    // reload.
                    Button(
                        onClick = { loadAttempt.intValue++ },
                        colors = ButtonDefaults.buttonColors(containerColor = GalaxyTeal)
                    ) { CommitmentsRetryLabel() }
                }
                sorted.isEmpty() -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(Icons.Default.EventAvailable, null, modifier = Modifier.size(64.dp), tint = Color(0xFF475569))
                    Spacer(Modifier.height(16.dp))
                    Text("No commitments found", color = Color(0xFF64748B))
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Each item's key is the id of the commitment at that index in the sorted
                    // list. Ids must be unique or LazyColumn throws.
                    items(
                        count = sorted.size,
                        key = LazyItemsKeyLambda({ (it as Commitment).id }, sorted),
                        contentType = LazyItemsContentTypeLambda(LazyItemsNullContentType, sorted)
                    ) { index -> CommitmentItemContent(sorted)(this, index) }
                    // A final item placed after all commitments.
                    item { CommitmentsSpacer() }
                }
            }
        }
    }
}

/** The date as the sort compares it: ISO `yyyy-MM-dd`, or null when it cannot be read. */
internal fun commitmentSortKey(date: String): String? =
    NepaliDateUtils.parseFlexibleDate(date)?.let { NepaliDateUtils.formatIso(it) }

/** "15 Poush 2083" for a readable date; anything else is shown as stored. */
internal fun formatCommitmentDate(date: String): String {
    // An unreadable date returns early with the stored string unchanged, so the card shows it as
    // stored instead of failing.
    val parsed = NepaliDateUtils.parseFlexibleDate(date) ?: return date
    // Day and year come straight from the parsed date, and NepaliDateUtils.monthName turns the
    // month number into its name.
    return "${parsed.day} ${NepaliDateUtils.monthName(parsed.month)} ${parsed.year}"
}

/** One commitment: its date, upcoming or past, and its status label. */
@Composable
internal fun CommitmentCard(commitment: Commitment) {
    // Negates isBeforeToday, so a commitment dated today still counts as upcoming; only earlier
    // dates are past.
    val isUpcoming = !NepaliDateUtils.isBeforeToday(commitment.commitmentDate)
    // Completed is checked before cancelled, so a commitment flagged as both shows green. Any
    // other status gets amber.
    val statusColor = when {
        commitment.isCompleted -> GalaxyEmerald
        commitment.isCancelled -> Color(0xFFEF4444)
        else -> Color(0xFFF59E0B)
    }
    // Upcoming cards are opaque with a teal border. Past cards are drawn at half opacity with no
    // border, and their icon and date use the muted colour.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = if (isUpcoming) GalaxyCard else GalaxyCard.copy(alpha = 0.5f)),
        border = if (isUpcoming) BorderStroke(1.dp, GalaxyTeal.copy(alpha = 0.6f)) else null,
        shape = RoundedCornerShape(12.dp)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Event, contentDescription = null, tint = if (isUpcoming) GalaxyTeal else GalaxyMuted)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    formatCommitmentDate(commitment.commitmentDate),
                    color = if (isUpcoming) Color.White else GalaxyMuted,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(if (isUpcoming) "Upcoming" else "Past", color = GalaxyMuted, fontSize = 12.sp)
            }
            // The badge background is the status colour at 15% alpha, and the full colour is the
            // content colour for the label inside.
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = statusColor.copy(alpha = 0.15f),
                contentColor = statusColor
            ) {
                Box(modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp)) {
                    // The label text is whatever getStatusDisplay returns. The badge colour comes
                    // from the completed and cancelled flags above, not from this text.
                    CommitmentsLabel(commitment.getStatusDisplay())()
                }
            }
        }
    }
}
