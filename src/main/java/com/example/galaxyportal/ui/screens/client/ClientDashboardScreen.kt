/*
 * Client home screen: loads the client's profile, transactions, commitments and expenses through
 * ClientRepository, then shows a greeting header, a summary, the first few entries of each list,
 * quick actions and a logout dialog. All state lives in remembered MutableState holders inside
 * ClientDashboardScreen, passed by reference to loadData and the item helpers, which write results
 * back from a coroutine on the screen's scope. The first load runs from a LaunchedEffect keyed on
 * clientId and covers the screen with a spinner; refreshDashboard reloads in place, using
 * isRefreshing so only the header spinner shows. While errorMessage is non-empty, everything below
 * the header is replaced by the error block.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.automirrored.filled.EventNote
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import com.example.galaxyportal.data.models.Client
import com.example.galaxyportal.data.models.ClientExpense
import com.example.galaxyportal.data.models.Commitment
import com.example.galaxyportal.data.models.Transaction
import com.example.galaxyportal.data.repository.ClientRepository
import com.example.galaxyportal.data.repository.TransactionSummary
import com.example.galaxyportal.ui.components.ErrorMessage
import com.example.galaxyportal.ui.components.formatAmountFull
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyNavy
import com.example.galaxyportal.ui.theme.GalaxyNavyLight
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.ui.theme.GalaxyEmerald
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry composable for a signed-in client; clientId selects whose data loads, and the callbacks
 * hand navigation and logout back to the caller.
 */
@Composable
fun ClientDashboardScreen(
    clientId: String,
    displayName: String,
    onNavigateToTransactions: () -> Unit,
    onNavigateToCommitments: () -> Unit,
    onNavigateToExpenses: () -> Unit,
    onNavigateToSupport: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onLogout: () -> Unit
) {
    // The scope belongs to this composition, so loads launched on it are cancelled when the screen
    // leaves.
    val scope = rememberCoroutineScope()
    // remember keeps one repository and each state holder across recompositions; without it every
    // recomposition would reset the lists to empty.
    val repository = remember { ClientRepository() }
    val client = remember { mutableStateOf<Client?>(null) }
    val transactions = remember { mutableStateOf<List<Transaction>>(emptyList()) }
    val summary = remember { mutableStateOf(TransactionSummary()) }
    val commitments = remember { mutableStateOf<List<Commitment>>(emptyList()) }
    val expenses = remember { mutableStateOf<List<ClientExpense>>(emptyList()) }
    // Starts true so the first frame shows the spinner rather than an empty dashboard before the
    // effect has run.
    val isLoading = remember { mutableStateOf(true) }
    val isRefreshing = remember { mutableStateOf(false) }
    // An empty string means no error; any other text hides the lists behind the error block.
    val errorMessage = remember { mutableStateOf("") }
    val showLogoutDialog = remember { mutableStateOf(false) }

    // A new clientId restarts the effect and reloads with the full spinner. loadData launches its
    // own coroutine on scope, so the effect body returns at once.
    LaunchedEffect(clientId) {
        loadData(
            scope, isLoading, errorMessage, repository, clientId, client, transactions, summary,
            commitments, expenses, isRefreshing, true
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(GalaxyNavy, GalaxyNavyLight)))
    ) {
        // While loading, nothing else is drawn, not even the header.
        if (isLoading.value) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = GalaxyTeal)
        } else {
            val headerItem = ClientDashboardHeaderItem(
                displayName, onNavigateToSettings, isRefreshing, scope, isLoading, errorMessage,
                repository, clientId, client, transactions, summary, commitments, expenses
            )
            // Slicing comes before filtering: the first five transactions in list order are split
            // by kind, e.g. three payments and two work rows give two work items and three payment
            // items, and the discount group stays empty.
            val recent = transactions.value.take(5)
            val recentWork = recent.filter { it.isDebit }
            val recentPayments = recent.filter { it.isCredit && !it.isStandaloneDiscount }
            val recentDiscounts = recent.filter { it.isStandaloneDiscount }
            // Commitments and expenses show at most three each, in the order the repository
            // returned them.
            val recentCommitments = commitments.value.take(3)
            val recentExpenses = expenses.value.take(3)
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The header is emitted before the error check so its refresh and settings buttons
                // stay reachable after a failed load.
                item { headerItem(this) }
                if (errorMessage.value.isNotEmpty()) {
                    item {
                        ErrorMessage(
                            message = errorMessage.value,
                            onRetry = ClientDashboardRefreshAction(
                                scope, isLoading, errorMessage, repository, clientId, client,
                                transactions, summary, commitments, expenses, isRefreshing
                            )
                        )
                    }
                    // Returning from the builder here skips the summary, lists and quick actions
                    // while an error is shown, even though the earlier data is still held in
                    // state.
                    return@LazyColumn
                }
                item { ClientDashboardSummaryItem(summary, expenses, client)(this) }

                item { RecentTransactionsHeaderItem(onNavigateToTransactions)(this) }
                // The check uses recent rather than the three groups, so the placeholder shows
                // only when there are no transactions at all.
                if (recent.isEmpty()) {
                    item(content = ComposableSingletonsClientDashboardScreen.noTransactionsItem)
                } else {
                    // The five latest rows, work first, then payments, then standalone discounts.
                    items(
                        count = recentWork.size,
                        key = TransactionsKey({ "work-${it.id}" }, recentWork),
                        contentType = TransactionsContentType(TransactionsNullContentType, recentWork)
                    ) { index -> TransactionsContent(recentWork)(this, index) }
                    // Each key carries a kind prefix so a work row and a payment with the same id
                    // stay distinct; LazyColumn rejects duplicate keys at runtime.
                    items(
                        count = recentPayments.size,
                        key = PaymentsKey({ "payment-${(it as Transaction).id}" }, recentPayments),
                        contentType = PaymentsContentType(PaymentsNullContentType, recentPayments)
                    ) { index -> PaymentsContent(recentPayments)(this, index) }
                    items(
                        count = recentDiscounts.size,
                        key = DiscountsKey({ "discount-${(it as Transaction).id}" }, recentDiscounts),
                        contentType = DiscountsContentType(DiscountsNullContentType, recentDiscounts)
                    ) { index -> DiscountsContent(recentDiscounts)(this, index) }
                }

                item { PaymentCommitmentsHeaderItem(onNavigateToCommitments, commitments)(this) }
                // With no commitments a placeholder item takes the place of the rows.
                if (recentCommitments.isEmpty()) {
                    item(content = ComposableSingletonsClientDashboardScreen.noCommitmentsItem)
                } else {
                    // The commitment- prefix keeps these keys apart from the transaction and
                    // expense keys in the same list.
                    items(
                        count = recentCommitments.size,
                        key = CommitmentsKey({ "commitment-${it.id}" }, recentCommitments),
                        contentType = CommitmentsContentType(CommitmentsNullContentType, recentCommitments)
                    ) { index -> CommitmentsContent(recentCommitments)(this, index) }
                }

                item { ClientExpensesHeaderItem(onNavigateToExpenses, expenses)(this) }
                // Same pattern as commitments: a placeholder when empty, otherwise up to three
                // rows keyed with an expense- prefix.
                if (recentExpenses.isEmpty()) {
                    item(content = ComposableSingletonsClientDashboardScreen.noExpensesItem)
                } else {
                    items(
                        count = recentExpenses.size,
                        key = ExpensesKey({ "expense-${it.id}" }, recentExpenses),
                        contentType = ExpensesContentType(ExpensesNullContentType, recentExpenses)
                    ) { index -> ExpensesContent(recentExpenses)(this, index) }
                }

                // Quick actions receive showLogoutDialog in place of onLogout; within this screen,
                // onLogout is called only from the dialog's confirm button below.
                item {
                    QuickActionsItem(
                        onNavigateToTransactions, onNavigateToCommitments, onNavigateToExpenses,
                        onNavigateToSupport, showLogoutDialog
                    )(this)
                }
                // A trailing spacer item ends the list after the quick actions.
                item(content = ComposableSingletonsClientDashboardScreen.bottomSpacer)
            }
        }
    }

    // Dismissing, by tapping outside or Cancel, only clears the flag; confirm clears it first and
    // then hands off to onLogout.
    if (showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog.value = false },
            confirmButton = {
                Button(
                    onClick = {
                        showLogoutDialog.value = false
                        onLogout()
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444)),
                    content = ComposableSingletonsClientDashboardScreen.logoutButtonText
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { showLogoutDialog.value = false },
                    content = ComposableSingletonsClientDashboardScreen.cancelButtonText
                )
            },
            title = ComposableSingletonsClientDashboardScreen.logoutDialogTitle,
            text = ComposableSingletonsClientDashboardScreen.logoutDialogText,
            containerColor = GalaxyCard
        )
    }
}

/**
 * Loads the client, transactions, commitments and expenses together and stores each result that
 * arrives; a failed request leaves its state as it was and its message in errorMessage.
 * showLoading puts up the full-screen spinner, which a refresh does without.
 */
internal fun loadData(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    repository: ClientRepository,
    clientId: String,
    client: MutableState<Client?>,
    transactions: MutableState<List<Transaction>>,
    summary: MutableState<TransactionSummary>,
    commitments: MutableState<List<Commitment>>,
    expenses: MutableState<List<ClientExpense>>,
    isRefreshing: MutableState<Boolean>,
    showLoading: Boolean
) {
    // The work runs in a new coroutine on scope and loadData returns at once, so state is not yet
    // updated when the call returns.
    scope.launch {
        // A refresh skips this so the current list stays visible; isLoading is still set false at
        // the end either way.
        if (showLoading) isLoading.value = true
        // The result splits into the client's Result and a group of three list Results, each
        // checked separately below so one failure does not discard the others.
        val (clientResult, lists) = loadClientDashboardData(repository, clientId)
        val (transactionsResult, commitmentsResult, expensesResult) = lists
        // Each failure overwrites error, so with several failures the last one checked wins; e.g.
        // the client and expenses both failing shows the expenses message.
        var error = ""
        clientResult.onSuccess { client.value = it }.onFailure { error = it.message.orEmpty() }
        transactionsResult.onSuccess {
            transactions.value = it
            // The summary is recomputed only from a successful list, so after a failed reload the
            // old rows and totals still match each other.
            summary.value = repository.calculateSummary(it)
        }.onFailure { error = it.message.orEmpty() }
        commitmentsResult.onSuccess { commitments.value = it }.onFailure { error = it.message.orEmpty() }
        expensesResult.onSuccess { expenses.value = it }.onFailure { error = it.message.orEmpty() }
        // Written on every run, so a reload in which every request succeeds clears the previous
        // error.
        errorMessage.value = error
        // Both flags drop together whichever path started the load, so neither spinner stays up
        // after it finishes.
        isLoading.value = false
        isRefreshing.value = false
    }
}

/** Reloads the dashboard in place, with the header's refresh spinner instead of the full one. */
internal fun refreshDashboard(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    repository: ClientRepository,
    clientId: String,
    client: MutableState<Client?>,
    transactions: MutableState<List<Transaction>>,
    summary: MutableState<TransactionSummary>,
    commitments: MutableState<List<Commitment>>,
    expenses: MutableState<List<ClientExpense>>,
    isRefreshing: MutableState<Boolean>
) {
    // Set before launching so the header spinner shows and the refresh button is disabled at once,
    // blocking a second tap until loadData resets the flag.
    isRefreshing.value = true
    loadData(
        scope, isLoading, errorMessage, repository, clientId, client, transactions, summary,
        commitments, expenses, isRefreshing, false
    )
}

/**
 * Greeting row with refresh and settings buttons; while isRefreshing is true the refresh icon
 * becomes a small spinner.
 */
@Composable
internal fun DashboardHeader(
    displayName: String,
    onRefresh: () -> Unit,
    onNavigateToSettings: () -> Unit,
    isRefreshing: Boolean
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text("Welcome back,", color = GalaxyMuted, fontSize = 14.sp)
            Text(displayName, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
        // Disabled during a refresh, so repeated taps cannot start overlapping loads.
        IconButton(onClick = onRefresh, enabled = !isRefreshing) {
            if (isRefreshing) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = GalaxyTeal, strokeWidth = 2.dp)
            } else {
                Icon(Icons.Default.Refresh, contentDescription = "Refresh", tint = GalaxyMuted)
            }
        }
        IconButton(onClick = onNavigateToSettings, content = ComposableSingletonsClientDashboardScreen.settingsIcon)
    }
}

/**
 * The name line always shows; phone and address lines appear only when present and non-blank.
 */
@Composable
internal fun ClientInfoCard(client: Client) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard),
        shape = RoundedCornerShape(16.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            ClientInfoLine(Icons.Default.Person, client.name)
            // ifBlank turns an empty or whitespace-only value into null, so a blank phone drops
            // its line instead of showing an icon with no text.
            client.phone?.ifBlank { null }?.let { ClientInfoLine(Icons.Default.Phone, it) }
            client.address?.ifBlank { null }?.let { ClientInfoLine(Icons.Default.Home, it) }
        }
    }
}

@Composable
private fun ClientInfoLine(icon: ImageVector, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, tint = GalaxyTeal, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(10.dp))
        Text(text, color = Color.White, fontSize = 14.sp)
    }
}

/**
 * Two rows of tiles, three then two, each weighted 1f so tiles share their row's width equally;
 * the bottom row's two tiles come out wider than the top row's three.
 */
@Composable
internal fun QuickActionsSection(
    onNavigateToTransactions: () -> Unit,
    onNavigateToCommitments: () -> Unit,
    onNavigateToExpenses: () -> Unit,
    onNavigateToSupport: () -> Unit,
    onLogout: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Spacer(Modifier.height(8.dp))
        Text("Quick Actions", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            QuickActionButton(Icons.Default.SwapHoriz, "Transactions", GalaxyTeal, onNavigateToTransactions, Modifier.weight(1f))
            QuickActionButton(Icons.AutoMirrored.Filled.EventNote, "Commitments", Color(0xFFF59E0B), onNavigateToCommitments, Modifier.weight(1f))
            QuickActionButton(Icons.AutoMirrored.Filled.ReceiptLong, "Expenses", Color(0xFF818CF8), onNavigateToExpenses, Modifier.weight(1f))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            QuickActionButton(Icons.Default.SupportAgent, "Support", GalaxyEmerald, onNavigateToSupport, Modifier.weight(1f))
            // This tile calls onLogout directly; the section itself asks for no confirmation.
            QuickActionButton(Icons.AutoMirrored.Filled.Logout, "Logout", Color(0xFFEF4444), onLogout, Modifier.weight(1f))
        }
    }
}

/**
 * The caller's modifier, carrying the row weight, comes first; clip then precedes background and
 * clickable, so the fill and the touch ripple both follow the rounded corners.
 */
@Composable
private fun QuickActionButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit, modifier: Modifier) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(GalaxyCard)
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(26.dp))
        Spacer(Modifier.height(6.dp))
        Text(label, color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
    }
}

/** One expense row: its category (or description), the description and date, and the amount. */
@Composable
internal fun DashboardExpenseItem(expense: ClientExpense) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard),
        shape = RoundedCornerShape(12.dp)
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.AutoMirrored.Filled.ReceiptLong, contentDescription = null, tint = Color(0xFF818CF8))
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                // Blank category or description counts as absent; the title falls back from
                // category to description to Expense, e.g. a blank category and description Fuel
                // title the row Fuel with no second line.
                val category = expense.category?.ifBlank { null }
                val description = expense.description?.ifBlank { null }
                Text(category ?: description ?: "Expense", color = Color.White, fontWeight = FontWeight.SemiBold)
                // The second line appears only when both exist, so a description already used as
                // the title is not repeated.
                if (category != null && description != null) {
                    Text(description, color = GalaxyMuted, fontSize = 13.sp)
                }
                // The expense date comes first, then createdAt, cut to ten characters; if both are
                // null the line is empty.
                Text((expense.date ?: expense.createdAt)?.take(10).orEmpty(), color = GalaxyMuted, fontSize = 12.sp)
            }
            // The amount is rounded to whole units with separators, e.g. 2500.75 reads Rs. 2,501.
            Text("Rs. ${formatAmountFull(expense.amount)}", color = Color(0xFF818CF8), fontWeight = FontWeight.Bold)
        }
    }
}
