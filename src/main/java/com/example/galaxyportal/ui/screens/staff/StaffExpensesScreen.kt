/*
 * Loads one staff member's expenses for a given month and year through the repository and shows a
 * spinner, an error with retry, or a list. A LaunchedEffect keyed on staffId, year, month and a
 * retry counter fetches the data into remembered state. The Scaffold body then reads isLoading and
 * errorMessage, in that priority, to choose what to draw. The list shows a total card first, then
 * either one StaffExpenseCard per expense or an empty-state card, and then one trailing item.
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Receipt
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
import com.example.galaxyportal.data.models.StaffExpense
import com.example.galaxyportal.data.repository.StaffRepository
import com.example.galaxyportal.ui.components.EmptyStateCard
import com.example.galaxyportal.ui.components.formatAmountFull
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyNavy
import com.example.galaxyportal.ui.theme.GalaxyNavyLight
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.utils.NepaliDateUtils

/**
 * Shared red accent for the total card, each row's icon circle and tint, and the row amounts, so
 * all of them match.
 */
private val ExpenseRed = Color(0xFFF87171)

/** The month's expenses with category and description, and their total. */
@Composable
fun StaffExpensesScreen(staffId: String, year: Int, month: Int, onBack: () -> Unit) {
    // Remembered so that every recomposition reuses the same repository instance instead of
    // building a new one.
    val repository = remember { StaffRepository() }
    // Holds the last successful result. A failed load leaves it unchanged, but the error branch
    // below hides it.
    var expenses by remember { mutableStateOf<List<StaffExpense>>(emptyList()) }
    // Starts true so the first frame shows the spinner rather than an empty list before the effect
    // has run.
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Retry counter whose only role is to be a key of the effect below. Bumping it reruns the load
    // with the same arguments.
    var loadAttempt by remember { mutableIntStateOf(0) }
    // Resolved once per composition from the month number and used in both the title and the
    // empty-state message.
    val monthName = NepaliDateUtils.monthName(month)

    // Restarts whenever any key changes and cancels a load that is still running. For example,
    // tapping Retry moves loadAttempt from 0 to 1, which reruns the fetch.
    LaunchedEffect(staffId, year, month, loadAttempt) {
        // Reset before every fetch so a retry shows the spinner and drops the old error instead of
        // leaving the stale message on screen.
        isLoading = true
        errorMessage = null
        // On success the list is replaced. On failure the exception message is stored, with a
        // fixed text used when the message is null.
        repository.getMonthlyStaffExpenses(staffId, year, month)
            .onSuccess { expenses = it }
            .onFailure { errorMessage = it.message ?: "Failed to load expenses" }
        // Reached after either outcome, because onSuccess and onFailure only record state, so the
        // spinner ends on both success and failure.
        isLoading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Expenses", fontWeight = FontWeight.Bold)
                        Text("$monthName $year", fontSize = 13.sp, color = GalaxyMuted)
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack, content = ComposableSingletonsStaffExpensesScreen.backIcon)
                },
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
            // Copied into a local val so the error branch can use it as non-null. A delegated var
            // cannot be smart-cast.
            val error = errorMessage
            // Order decides priority: loading beats error and error beats the list, so an old list
            // never shows while an error is pending.
            when {
                isLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = GalaxyTeal) }
                error != null -> Column(
                    modifier = Modifier.fillMaxSize().padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(error, color = Color(0xFFEF4444), textAlign = TextAlign.Center)
                    Spacer(Modifier.height(16.dp))
                    // Incrementing loadAttempt changes the effect key, which restarts the fetch.
                    Button(
                        onClick = { loadAttempt++ },
                        colors = ButtonDefaults.buttonColors(containerColor = GalaxyTeal),
                        content = ComposableSingletonsStaffExpensesScreen.retryButtonText
                    )
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The total card is always the first item, even with no expenses, when it
                    // reads "Total Expenses (0)" and the sum is 0.
                    item {
                        BonusOtSummaryCard(
                            title = "Total Expenses (${expenses.size})",
                            value = "Rs.${formatAmountFull(expenses.sumOf { it.amount })}",
                            icon = Icons.Default.Receipt,
                            color = ExpenseRed,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    // Exactly one of the two branches adds items, so the empty card and the rows
                    // never appear together.
                    if (expenses.isEmpty()) {
                        item { EmptyStateCard(Icons.Default.Receipt, "No expenses in $monthName $year") }
                    } else {
                        // Keyed by id so rows keep their identity across reloads. LazyColumn
                        // throws if two expenses share an id.
                        items(expenses, key = { it.id }) { expense -> StaffExpenseCard(expense) }
                    }
                    item(content = ComposableSingletonsStaffExpensesScreen.bottomSpacer)
                }
            }
        }
    }
}

/**
 * One row per expense: a tinted icon circle, a text column that takes the remaining width, and the
 * amount at the end.
 */
@Composable
private fun StaffExpenseCard(expense: StaffExpense) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(40.dp).clip(CircleShape).background(ExpenseRed.copy(alpha = 0.18f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Receipt, contentDescription = null, tint = ExpenseRed, modifier = Modifier.size(20.dp))
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives this column the space left after the icon and the amount, so long
            // text wraps instead of pushing the amount off the row.
            Column(modifier = Modifier.weight(1f)) {
                // A null or blank category both fall back to "Expense". ifBlank turns "" or "  "
                // into null, and the elvis operator then applies.
                Text(expense.category?.ifBlank { null } ?: "Expense", color = Color.White, fontWeight = FontWeight.SemiBold)
                // The description line appears only when it is non-null and non-blank; otherwise
                // the column has just the category and the date.
                expense.description?.takeIf { it.isNotBlank() }?.let { Text(it, color = GalaxyMuted, fontSize = 13.sp) }
                // The date string from the model is shown as is, without reformatting.
                Text(expense.date, color = GalaxyMuted, fontSize = 12.sp)
            }
            Text("Rs.${formatAmountFull(expense.amount)}", color = ExpenseRed, fontWeight = FontWeight.Bold)
        }
    }
}
