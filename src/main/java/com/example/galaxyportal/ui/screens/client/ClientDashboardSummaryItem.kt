/*
 * Lays out the dashboard's money summary as one lazy-list item: a full-width remaining-balance
 * card, two rows of two equal-width stat cards, then the client's info card once a client is
 * loaded. All figures are read from the shared summary, expenses and client states during
 * composition, so a change to any of them recomposes this item.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Tag
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.galaxyportal.data.models.Client
import com.example.galaxyportal.data.models.ClientExpense
import com.example.galaxyportal.data.repository.TransactionSummary
import com.example.galaxyportal.ui.components.StatsCard
import com.example.galaxyportal.ui.theme.GalaxyEmerald
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.ui.theme.GalaxyTealDark
import kotlin.math.absoluteValue

internal class ClientDashboardSummaryItem(
    private val summary: MutableState<TransactionSummary>,
    private val expenses: MutableState<List<ClientExpense>>,
    private val client: MutableState<Client?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // This can go negative when more has been paid than billed; for example, a grandTotal
            // of 5000 and a totalPaid of 6200 give -1200.
            val remainingBalance = summary.value.grandTotal - summary.value.totalPaid
            // Only the magnitude is shown, so -1200 reads as Rs. 1200 and the card colour alone
            // tells owed from overpaid; toLong drops any fractional part. A balance of exactly
            // zero is not above zero, so it gets the green gradient.
            StatsCard(
                title = "Current Remaining Balance",
                value = "Rs. ${remainingBalance.absoluteValue.toLong()}",
                icon = Icons.Default.AccountBalance,
                // Red gradient while a balance is still owed, green otherwise
                gradientColors = if (remainingBalance > 0) listOf(
                    Color(0xFFDC2626),
                    Color(0xFFEF4444)
                ) else listOf(
                    Color(0xFF059669),
                    GalaxyEmerald
                )
            )
            // Each card in the row carries weight(1f), so the two cards split the row's width
            // equally whatever the length of their text.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                StatsCard(
                    title = "Total Work",
                    value = "Rs. ${summary.value.totalWork.toLong()}",
                    icon = Icons.Default.Receipt,
                    gradientColors = listOf(
                        GalaxyTealDark,
                        GalaxyTeal
                    ),
                    modifier = Modifier.weight(1f)
                )
                StatsCard(
                    title = "Total Discount",
                    value = "Rs. ${summary.value.totalDiscount.toLong()}",
                    icon = Icons.Default.Tag,
                    gradientColors = listOf(
                        Color(0xFFFF6B6B),
                        Color(0xFFE63946)
                    ),
                    modifier = Modifier.weight(1f)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                StatsCard(
                    title = "Total Paid",
                    value = "Rs. ${summary.value.totalPaid.toLong()}",
                    icon = Icons.Default.Payments,
                    gradientColors = listOf(
                        Color(0xFF059669),
                        GalaxyEmerald
                    ),
                    modifier = Modifier.weight(1f)
                )
                // This total is summed from the expenses list on every recomposition rather than
                // taken from summary; an empty list shows Rs. 0.
                StatsCard(
                    title = "Expenses",
                    value = "Rs. ${expenses.value.sumOf { it.amount }.toLong()}",
                    icon = Icons.Default.ReceiptLong,
                    gradientColors = listOf(
                        Color(0xFFF87171),
                        Color(0xFFE63946)
                    ),
                    modifier = Modifier.weight(1f)
                )
            }
            // The value is copied to a local first because client.value is a getter on
            // MutableState and cannot be smart-cast; the local gives a stable non-null value to
            // pass on.
            val c = client.value
            if (c != null) {
                // The card is left out entirely while the client is still null, so the column ends
                // after the stat rows until a client loads.
                ClientInfoCard(client = c)
            }
        }
    }
}
