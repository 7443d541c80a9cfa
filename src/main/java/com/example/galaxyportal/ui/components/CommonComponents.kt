/*
 * Reusable Compose pieces for the portal's dark card layout: section headers, gradient figure
 * cards, transaction and commitment rows, empty and error states, and a whole-number amount
 * formatter. Each composable keeps no state of its own and draws only from its parameters, so
 * callers own the data and click handling and pass handlers down. TransactionItem formats money
 * through formatAmountFull, the same function the client dashboard uses for its own amounts.
 */
package com.example.galaxyportal.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Event
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import com.example.galaxyportal.data.models.Transaction
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.ui.theme.GalaxyEmerald
import java.text.NumberFormat
import java.util.Locale

/** Title of a list section, with an optional action link on the right. */
@Composable
fun SectionHeader(title: String, actionText: String? = null, onAction: (() -> Unit)? = null) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // The link appears only when both the text and the handler are given; either one alone
        // leaves just the title.
        if (actionText != null && onAction != null) {
            TextButton(onClick = onAction) { Text(actionText, color = GalaxyTeal) }
        }
    }
}

/** A figure on a gradient card, with its icon and title. */
@Composable
fun StatsCard(
    title: String,
    value: String,
    icon: ImageVector,
    gradientColors: List<Color>,
    modifier: Modifier = Modifier
) {
    // The gradient runs left to right. Clip comes before background so the fill follows the
    // rounded corners, and padding comes last so it insets the content rather than the fill.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.horizontalGradient(gradientColors))
            .padding(16.dp)
    ) {
        Column {
            // No content description is given, so screen readers skip the icon; the title below
            // names the figure.
            Icon(icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(24.dp))
            Spacer(Modifier.height(8.dp))
            // The title is drawn at 85% opacity so the bold value under it stands out.
            Text(title, color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
            Text(value, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** One transaction row: a payment or discount in green, work billed in red. */
@Composable
fun TransactionItem(transaction: Transaction) {
    // isCredit alone picks the colour, the arrow direction and the sign before the amount.
    val isCredit = transaction.isCredit
    // A standalone discount shows discountAmt instead of amount; e.g. a discount with discountAmt
    // 500.0 reads Rs. 500 whatever amount holds.
    val amount = if (transaction.isStandaloneDiscount) transaction.discountAmt else transaction.amount
    val color = if (isCredit) GalaxyEmerald else Color(0xFFEF4444)
    // The discount check comes first, so a standalone discount is labelled Discount even when
    // isCredit is true.
    val label = when {
        transaction.isStandaloneDiscount -> "Discount"
        isCredit -> "Payment"
        else -> "Work"
    }
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard),
        shape = RoundedCornerShape(12.dp)
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                if (isCredit) Icons.Default.ArrowDownward else Icons.Default.ArrowUpward,
                contentDescription = label,
                tint = color
            )
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                // The title falls back from name to description to the label, treating blank text
                // like null; e.g. a payment with an empty name and null description reads Payment.
                Text(
                    transaction.name?.ifBlank { null } ?: transaction.description?.ifBlank { null } ?: label,
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold
                )
                // Keeps the first ten characters of createdAt; a null timestamp gives an empty
                // line rather than a crash.
                Text(transaction.createdAt?.take(10).orEmpty(), color = GalaxyMuted, fontSize = 12.sp)
            }
            // The amount is rounded to whole units, e.g. a debit of 1500.4 reads - Rs. 1,500.
            Text(
                "${if (isCredit) "+" else "-"} Rs. ${formatAmountFull(amount)}",
                color = color,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/** One payment commitment: its date and status, highlighted while upcoming. */
@Composable
fun CommitmentItem(date: String, status: String, isUpcoming: Boolean) {
    // Matching ignores case: done and completed use GalaxyEmerald, cancelled gets its own colour,
    // and every other value, including an empty string, falls back to a third.
    val statusColor = when (status.lowercase()) {
        "done", "completed" -> GalaxyEmerald
        "cancelled" -> Color(0xFFEF4444)
        else -> Color(0xFFF59E0B)
    }
    // Past commitments are dimmed by drawing the card at 60% opacity.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = if (isUpcoming) GalaxyCard else GalaxyCard.copy(alpha = 0.6f)),
        shape = RoundedCornerShape(12.dp)
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Event, contentDescription = null, tint = if (isUpcoming) GalaxyTeal else GalaxyMuted)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(date, color = Color.White, fontWeight = FontWeight.SemiBold)
                Text(if (isUpcoming) "Upcoming" else "Past", color = GalaxyMuted, fontSize = 12.sp)
            }
            // The chip tints its background with the status colour at 15% alpha and passes the
            // status uppercased, e.g. pending shows as PENDING.
            Box(modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(statusColor.copy(alpha = 0.15f))) {
                CommitmentItemStatusLabel(status.uppercase(), statusColor)
            }
        }
    }
}

/** A list section with nothing in it: an icon over a short message. */
@Composable
fun EmptyStateCard(icon: ImageVector, message: String) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = GalaxyCard),
        shape = RoundedCornerShape(12.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(icon, contentDescription = null, tint = GalaxyMuted, modifier = Modifier.size(40.dp))
            Spacer(Modifier.height(8.dp))
            Text(message, color = GalaxyMuted, fontSize = 14.sp, textAlign = TextAlign.Center)
        }
    }
}

/** A failed load: the message and a Retry button. */
@Composable
fun ErrorMessage(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(message, color = Color(0xFFEF4444))
        Spacer(Modifier.height(12.dp))
        // Tapping Retry only calls onRetry; clearing the message or showing progress is left to
        // the caller.
        Button(
            onClick = onRetry,
            colors = ButtonDefaults.buttonColors(containerColor = GalaxyTeal),
            content = ComposableSingletonsCommonComponents.retryButtonContent
        )
    }
}

/** An amount with thousands separators and no decimals, e.g. 12345.6 as "12,346". */
fun formatAmountFull(amount: Double): String =
    NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = 0 }.format(amount)
