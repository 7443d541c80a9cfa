/*
 * Shows one client's expenses. A coroutine effect loads them from ClientRepository into Compose
 * state, and the body picks one of four views from that state: a spinner, an error with a retry
 * button, an empty notice, or a keyed list of DashboardExpenseItem cards. The retry button only
 * bumps a counter that the effect is keyed on, so every load goes through the same effect. The
 * state must change in a fixed order for the view choice to be right: loading is switched on and
 * the error cleared before the call, and loading is switched off after it.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.galaxyportal.data.models.ClientExpense
import com.example.galaxyportal.data.repository.ClientRepository
import com.example.galaxyportal.ui.theme.GalaxyNavy
import com.example.galaxyportal.ui.theme.GalaxyNavyLight
import com.example.galaxyportal.ui.theme.GalaxyTeal

@Composable
fun ClientExpensesScreen(clientId: String, onBackClick: () -> Unit) {
    // Created once when the screen enters composition and kept across recompositions.
    val repository = remember { ClientRepository() }
    var expenses by remember { mutableStateOf<List<ClientExpense>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Read only as an effect key. Each increment gives the effect a new key, which cancels the
    // running load and starts a fresh one.
    var loadAttempt by remember { mutableIntStateOf(0) }

    // Keyed on clientId and loadAttempt. A change to either cancels the previous coroutine before
    // the next one is launched.
    LaunchedEffect(clientId, loadAttempt) {
        // Reset before the call so a retry after a failure shows the spinner instead of the old
        // error. The previous list stays in state but is hidden while loading.
        isLoading = true
        errorMessage = null
        // getClientExpenses returns a Result. Success replaces the list. Failure keeps the old
        // list and stores the throwable's message, or a fixed text when that message is null.
        repository.getClientExpenses(clientId)
            .onSuccess { expenses = it }
            .onFailure { errorMessage = it.message ?: "Failed to load expenses" }
        // Reached after either branch, so the spinner clears on success and on failure alike.
        isLoading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsClientExpensesScreen.title,
                navigationIcon = {
                    IconButton(onClick = onBackClick, content = ComposableSingletonsClientExpensesScreen.backIcon)
                },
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
            // Copied to a local val because a delegated var cannot be smart-cast, so error can be
            // passed to Text as a non-null String.
            val error = errorMessage
            // Branches are checked in order. Loading wins over an error, and an error wins over an
            // empty list.
            when {
                isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = GalaxyTeal)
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
                        content = ComposableSingletonsClientExpensesScreen.retryButtonText
                    )
                }
                expenses.isEmpty() -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(Icons.AutoMirrored.Filled.ReceiptLong, null, modifier = Modifier.size(64.dp), tint = Color(0xFF475569))
                    Spacer(Modifier.height(16.dp))
                    Text("No expenses found", color = Color(0xFF64748B))
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Each expense's id is its lazy-list key. Keys must be unique, so two expenses
                    // with the same id make LazyColumn throw.
                    items(expenses, key = { it.id }) { expense -> DashboardExpenseItem(expense) }
                    item(content = ComposableSingletonsClientExpensesScreen.bottomSpacer)
                }
            }
        }
    }
}
