/*
 * Shows one client's transaction history: a loading spinner, an error panel with retry, an empty
 * message, or four summary cards above a scrolling list of transaction cards. Loading starts in a
 * LaunchedEffect keyed on the client id and a retry counter. It hands the mutable state holders to
 * TransactionHistoryLoader, and recomposition picks up whatever is written into them. The list
 * puts regular work and payment entries first, then a separate section for standalone discounts. A
 * top-bar action can swap the whole screen for ClientLedgerDetailScreen until its back callback
 * clears the flag.
 */
package com.example.galaxyportal.ui.screens.client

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.galaxyportal.data.models.ClientExpense
import com.example.galaxyportal.data.models.Transaction
import com.example.galaxyportal.data.repository.ClientRepository
import com.example.galaxyportal.data.repository.TransactionSummary
import com.example.galaxyportal.ui.components.formatAmountFull
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyEmerald
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyNavy
import com.example.galaxyportal.ui.theme.GalaxyNavyLight
import com.example.galaxyportal.ui.theme.GalaxyTeal
import kotlinx.coroutines.launch

@Composable
fun TransactionHistoryScreen(clientId: String, onBack: () -> Unit) {
    // Only this flag is remembered before the early return, so it is the one piece of state that
    // survives while the ledger detail screen is showing.
    val showLedgerDetailState = remember { mutableStateOf(false) }
    var showLedgerDetail by showLedgerDetailState

    // While the ledger is open, the remember calls below are not composed, so Compose drops their
    // state. Coming back re-creates them with loading set to true and loadAttempt at 0, and the
    // effect runs a fresh load.
    if (showLedgerDetail) {
        ClientLedgerDetailScreen(clientId = clientId, onBack = { showLedgerDetail = false })
        return
    }
    val scope = rememberCoroutineScope()
    // One repository instance is kept for as long as this part of the composition stays alive, and
    // every load and retry reuses it.
    val repo = remember { ClientRepository() }
    val transactionsState = remember { mutableStateOf<List<Transaction>>(emptyList()) }
    val transactions by transactionsState
    val expensesState = remember { mutableStateOf<List<ClientExpense>>(emptyList()) }
    val expenses by expensesState
    val summaryState = remember { mutableStateOf(TransactionSummary()) }
    val summary by summaryState
    val isLoadingState = remember { mutableStateOf(true) }
    var isLoading by isLoadingState
    val errorMessageState = remember { mutableStateOf<String?>(null) }
    var errorMessage by errorMessageState
    // Used only as an effect key: the value itself is never read, but each change restarts the
    // LaunchedEffect below.
    var loadAttempt by remember { mutableIntStateOf(0) }

    // Each run first puts the screen back into loading with no error. This is why a retry shows
    // the spinner again instead of the old error panel.
    LaunchedEffect(clientId, loadAttempt) {
        isLoading = true
        errorMessage = null
        // The load is launched in the screen's remembered scope, not in the effect's own
        // coroutine. Restarting the effect for a new key therefore does not cancel a load that is
        // already running.
        scope.launch {
            // The loader gets the MutableState holders themselves rather than their current
            // values. Results it writes into them reach transactions, summary, expenses,
            // errorMessage and isLoading on the next recomposition.
            TransactionHistoryLoader(
                repo, clientId, transactionsState, summaryState, errorMessageState, expensesState, isLoadingState
            )(this)
        }
    }

    // Separar descuentos independientes de las transacciones regulares
    val workTxns = transactions.filter { !it.isStandaloneDiscount }
    // Every transaction lands in exactly one of these two lists, so together they cover the whole
    // list once.
    val discountTxns = transactions.filter { it.isStandaloneDiscount }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Transaction History") },
                navigationIcon = { TransactionHistoryBackButton(onBack)() },
                actions = { TransactionHistoryLedgerAction(showLedgerDetailState)(this) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = GalaxyNavy, titleContentColor = Color.White,
                    navigationIconContentColor = Color.White, actionIconContentColor = Color.White
                )
            )
        },
        containerColor = Color.Transparent
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize()
            .background(Brush.verticalGradient(listOf(GalaxyNavy, GalaxyNavyLight)))
            .padding(padding)) {
            // The branches are checked in order, so loading hides an error, and an error hides
            // both the empty message and the list.
            if (isLoading) { Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = GalaxyTeal) } }
            else if (errorMessage != null) {
                Column(Modifier.fillMaxSize().padding(32.dp), Arrangement.Center, Alignment.CenterHorizontally) {
                    Icon(Icons.Default.ErrorOutline, null, modifier = Modifier.size(56.dp), tint = Color(0xFFEF4444))
                    Spacer(Modifier.height(12.dp))
                    // This branch is entered only when errorMessage was non-null in the check just
                    // above.
                    Text(errorMessage!!, color = GalaxyMuted, fontSize = 14.sp, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(16.dp))
                    // Retry bumps the counter, for example from 0 to 1. That re-keys the
                    // LaunchedEffect and reruns the full load.
                    Button(onClick = { loadAttempt++ }, colors = ButtonDefaults.buttonColors(containerColor = GalaxyTeal)) { Text("Retry", color = Color(0xFF0D47A1)) }
                }
            }
            else if (transactions.isEmpty()) {
                Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Default.ReceiptLong, null, modifier = Modifier.size(64.dp), tint = Color(0xFF475569))
                    Spacer(Modifier.height(16.dp)); Text("No transactions found", color = Color(0xFF64748B))
                }
            }
            else {
                Column(modifier = Modifier.fillMaxSize()) {
                    // Summary Grid
                    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp)) {
                            // Work, received and discount totals come from the loaded summary
                            // object, not from the transaction list.
                            SummaryCard("Total Work", summary.totalWork, Color(0xFFE63946), Modifier.weight(1f))
                            SummaryCard("Received", summary.totalPaid, GalaxyEmerald, Modifier.weight(1f))
                        }
                        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp)) {
                            SummaryCard("Discount", summary.totalDiscount, Color(0xFFF87171), Modifier.weight(1f))
                            // This total is summed here from the expense list and is not taken
                            // from the summary.
                            SummaryCard("Expenses", expenses.sumOf { it.amount }, Color(0xFF818CF8), Modifier.weight(1f))
                        }
                    }
                    HorizontalDivider(color = Color(0xFF1E3A3A))

                    // The item order is fixed: work entries first, then a header and the
                    // standalone discounts only when there are any, then an 80dp spacer as the
                    // last item.
                    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Items de Trabajo
                        items(workTxns) { txn ->
                            TransactionCard(
                                txn = txn,
                                showDiscountLine = true
                            )
                        }
                        // Sección de Descuentos (si hay)
                        if (discountTxns.isNotEmpty()) {
                            item {
                                // This header is added only when at least one standalone discount
                                // exists, so an empty section never shows a heading.
                                Text("--- Discounts ---", color = Color(0xFFFFAB40), fontSize = 12.sp, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center, fontWeight = FontWeight.Bold)
                            }
                            items(discountTxns) { txn ->
                                TransactionCard(
                                    txn = txn,
                                    showDiscountLine = false
                                )
                            }
                        }
                        // Extra blank space at the end, so the last card can be scrolled up past
                        // the bottom edge.
                        item { Spacer(Modifier.height(80.dp)) }
                    }
                }
            }
        }
    }
}

@Composable
fun SummaryCard(title: String, amount: Double, color: Color, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = color.copy(alpha = 0.15f))
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.Top) {
            Text(title, color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            // toLong truncates toward zero and drops the fraction. For example, 1234.99 shows as
            // "Rs. 1234" and -5.7 as "Rs. -5", which differs from the formatAmountFull text on the
            // transaction cards.
            Text("Rs. ${amount.toLong()}", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * One transaction of the history: its title, date and amount, the line items of a work bill and,
 * when showDiscountLine is set, the bill's discount. A standalone discount shows its discount
 * amount and reason.
 */
@Composable
fun TransactionCard(txn: Transaction, showDiscountLine: Boolean) {
    // The conditions are checked in order, so a standalone discount is orange even if it is also
    // marked as a credit. Otherwise credits are green and everything else is red.
    val accent = when {
        txn.isStandaloneDiscount -> Color(0xFFFFAB40)
        txn.isCredit -> GalaxyEmerald
        else -> Color(0xFFE63946)
    }
    // Blank strings count as missing. For example, name "  " with description "Repair" gives the
    // title "Repair". If both are missing, a label is chosen from the transaction kind.
    val title = txn.name?.ifBlank { null } ?: txn.description?.ifBlank { null }
        ?: if (txn.isStandaloneDiscount) "Discount" else if (txn.isCredit) "Payment" else "Work"
    // Standalone discounts show their discount amount in the header, while every other transaction
    // shows its amount.
    val amount = if (txn.isStandaloneDiscount) txn.discountAmt else txn.amount
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    // Null and blank parts are dropped, and createdAt is cut to its first 10
                    // characters. If all three parts are missing, the joined text is empty, but
                    // the line is still laid out.
                    val meta = listOfNotNull(txn.createdAt?.take(10), txn.workType?.ifBlank { null }, txn.paymentMode?.ifBlank { null })
                    Text(meta.joinToString(" • "), color = GalaxyMuted, fontSize = 12.sp)
                }
                Text("Rs. ${formatAmountFull(amount)}", color = accent, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            // The description gets its own line only when a non-blank name took the title.
            // Otherwise the description already appears as the title and is not repeated.
            if (txn.name?.ifBlank { null } != null && txn.description?.ifBlank { null } != null) {
                Text(txn.description.orEmpty(), color = GalaxyMuted, fontSize = 13.sp)
            }
            val items = txn.itemRows()
            if (items.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                HorizontalDivider(color = Color(0xFF1E3A3A))
                Spacer(Modifier.height(6.dp))
                items.forEach { row ->
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                        // The row is formatted with its amount cleared. The amount, when present,
                        // is drawn in its own right-hand text at 239, so the left text takes the
                        // remaining width through weight(1f).
                        Text(
                            itemLine(row.copy(amount = null)),
                            color = Color(0xFFCBD5E1),
                            fontSize = 13.sp,
                            modifier = Modifier.weight(1f)
                        )
                        row.amount?.let { Text(formatAmountFull(it), color = Color(0xFFCBD5E1), fontSize = 13.sp) }
                    }
                }
            }
            // Only cards in the work section pass true, so the bill discount never appears on
            // cards in the standalone discount section. For example, discountDesc "Loyalty" gives
            // "Discount (Loyalty): - Rs. " followed by the formatted discount amount.
            if (showDiscountLine && txn.hasBillDiscount) {
                Spacer(Modifier.height(6.dp))
                val label = txn.discountDesc?.ifBlank { null }?.let { "Discount ($it)" } ?: "Discount"
                Text("$label: - Rs. ${formatAmountFull(txn.discountAmt)}", color = Color(0xFFFFAB40), fontSize = 13.sp)
            }
            // A standalone discount shows its reason as a separate muted line, but only when the
            // reason is non-blank.
            if (txn.isStandaloneDiscount && txn.discountDesc?.ifBlank { null } != null) {
                Text(txn.discountDesc.orEmpty(), color = GalaxyMuted, fontSize = 13.sp)
            }
        }
    }
}
