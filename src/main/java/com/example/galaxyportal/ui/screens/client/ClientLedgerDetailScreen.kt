/*
 * Turns a client's transactions into a ledger table with totals, and draws it with zoom and two
 * layouts. buildLedgerData walks the transactions oldest first and produces numbered LedgerRow
 * values plus totals. The screen remembers that result for each transaction list, and LedgerTable,
 * LedgerLine and LedgerTotals only render it. Zoom scales every font size, and in Wide mode it
 * also scales the fixed column widths; Fit mode instead shares the row width by weights. cell
 * chooses between the two, reading both column lists by index.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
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
import com.example.galaxyportal.data.models.Client
import com.example.galaxyportal.data.models.Transaction
import com.example.galaxyportal.data.models.TransactionItemRow
import com.example.galaxyportal.data.repository.ClientRepository
import com.example.galaxyportal.ui.components.formatAmountFull
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyNavy
import com.example.galaxyportal.ui.theme.GalaxyNavyLight
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.ui.theme.GalaxyEmerald

/**
 * Orange used for every discount: the discount section label, standalone discount rows,
 * bill-discount lines inside work rows, and the Total Discount figure.
 */
private val DiscountColor = Color(0xFFFFAB40)

// Column weights in Fit mode and widths (dp, before zoom) in Wide mode: S.N, Date, Description,
// Work, Received.
private val columnWeights = listOf(0.55f, 1.6f, 2.4f, 1.25f, 1.4f)
/**
 * cell reads both lists by the same index, 0 to 4, so they must keep five entries in the same
 * column order. In Wide mode the table width is the sum: 566 dp at zoom 1.0, and about 906 dp at
 * the 1.6 maximum.
 */
private val columnWidths = listOf(36, 90, 260, 90, 90)

/** The client's transactions as a ledger table, zoomable, fitted to the screen or wide. */
@Composable
fun ClientLedgerDetailScreen(clientId: String, onBack: () -> Unit) {
    val repository = remember { ClientRepository() }
    // Held as MutableState objects rather than delegated vars, so they can be passed to
    // loadClientLedger as holders.
    val client = remember { mutableStateOf<Client?>(null) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val transactions = remember { mutableStateOf<List<Transaction>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    // The zoom buttons change this in steps of 0.1, clamped to 0.6..1.6. Every font size is a base
    // size times zoom, so the base 11 sp cell text runs from 6.6 sp to 17.6 sp.
    var zoom by remember { mutableFloatStateOf(1f) }
    var isWide by remember { mutableStateOf(false) }

    // Keyed on clientId only, so the ledger reloads when the client changes but not when zoom or
    // layout changes.
    LaunchedEffect(clientId) {
        loadClientLedger(repository, clientId, client, errorMessage, transactions, isLoading)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ClientLedgerDetailComposables.title,
                navigationIcon = { ClientLedgerBackButton(onBack) },
                actions = {
                    TextButton(onClick = { isWide = !isWide }) { FitOrWideLabel(isWide) }
                    IconButton(
                        onClick = { zoom = (zoom - 0.1f).coerceAtLeast(0.6f) },
                        content = ClientLedgerDetailComposables.zoomOutIcon
                    )
                    IconButton(
                        onClick = { zoom = (zoom + 0.1f).coerceAtMost(1.6f) },
                        content = ClientLedgerDetailComposables.zoomInIcon
                    )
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
            // Local copy so the when branch can smart-cast it to a non-null String.
            val error = errorMessage.value
            when {
                isLoading.value -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = GalaxyTeal)
                error != null -> Text(
                    error,
                    color = Color(0xFFEF4444),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.align(Alignment.Center).padding(32.dp)
                )
                else -> {
                    // Rebuilt only when the transaction list changes. Zooming or toggling Wide
                    // recomposes without running buildLedgerData again.
                    val data = remember(transactions.value) { buildLedgerData(transactions.value) }
                    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)) {
                        // The client header appears only once a client is set. The table and
                        // totals below do not depend on it.
                        client.value?.let { c ->
                            Text(c.name, color = Color.White, fontSize = (18 * zoom).sp, fontWeight = FontWeight.Bold)
                            // A blank phone or address counts as missing. With both present they
                            // are joined by " • ", with one present it is shown alone, and with
                            // neither no line is drawn.
                            listOfNotNull(c.phone?.ifBlank { null }, c.address?.ifBlank { null }).takeIf { it.isNotEmpty() }?.let {
                                Text(it.joinToString(" • "), color = GalaxyMuted, fontSize = (12 * zoom).sp)
                            }
                            Spacer(Modifier.height(12.dp))
                        }
                        // One table lambda serves both layouts; only the modifier passed in
                        // differs.
                        val table: @Composable (Modifier) -> Unit = { modifier -> LedgerTable(data, zoom, isWide, modifier) }
                        if (isWide) {
                            Box(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
                                // Wide mode gives the table a fixed width (all column widths times
                                // zoom) inside a horizontal scroll. Cells keep their widths and
                                // the user scrolls sideways.
                                table(Modifier.width((columnWidths.sum() * zoom).dp))
                            }
                        } else {
                            // Fit mode stretches the table to the available width, and cell
                            // divides each row by columnWeights.
                            PlaceableContent { table(Modifier.fillMaxWidth()) }
                        }
                        Spacer(Modifier.height(16.dp))
                        // Totals sit outside the horizontal scroll, so they span the screen width
                        // in both modes.
                        LedgerTotals(data, zoom)
                    }
                }
            }
        }
    }
}

@Composable
private fun LedgerTable(data: LedgerData, zoom: Float, isWide: Boolean, modifier: Modifier) {
    Column(modifier = modifier.clip(RoundedCornerShape(8.dp)).background(GalaxyCard)) {
        // The header is an ordinary LedgerRow drawn with header = true, so its cells use the same
        // widths or weights as the data rows and line up with them.
        LedgerLine(
            LedgerRow("S.N", "Date", listOf(DescLine("Description", false)), "Work", "Received", false),
            zoom, isWide, header = true
        )
        // A divider comes before every row, including the first, which separates it from the
        // header.
        data.rows.forEach { row ->
            HorizontalDivider(color = Color(0xFF1E3A3A))
            LedgerLine(row, zoom, isWide)
        }
        // Standalone discounts get their own labelled section, drawn only when there is at least
        // one.
        if (data.discountNotes.isNotEmpty()) {
            HorizontalDivider(color = Color(0xFF1E3A3A))
            Text(
                "--- Discounts ---",
                color = DiscountColor,
                fontSize = (11 * zoom).sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)
            )
            data.discountNotes.forEach { row ->
                HorizontalDivider(color = Color(0xFF1E3A3A))
                LedgerLine(row, zoom, isWide)
            }
        }
    }
}

@Composable
private fun LedgerLine(row: LedgerRow, zoom: Float, isWide: Boolean, header: Boolean = false) {
    val size = (11 * zoom).sp
    val weight = if (header) FontWeight.Bold else FontWeight.Normal
    // Header text is teal, standalone discount rows are orange, and every other row is white. This
    // base colour also colours the first description line.
    val base = when {
        header -> GalaxyTeal
        row.isStandaloneDiscount -> DiscountColor
        else -> Color.White
    }
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(if (header) Color(0xFF0B3431) else Color.Transparent)
            .padding(horizontal = 6.dp, vertical = 6.dp)
    ) {
        Text(row.sn, color = base, fontSize = size, fontWeight = weight, modifier = cell(0, zoom, isWide))
        Text(row.date, color = base, fontSize = size, fontWeight = weight, modifier = cell(1, zoom, isWide))
        Column(modifier = cell(2, zoom, isWide)) {
            // The first line is the row's title at full cell size. Later lines, such as a second
            // description or item lines, are smaller and muted. A line flagged as a discount line
            // is orange whatever its position.
            row.desc.forEachIndexed { index, line ->
                Text(
                    line.text,
                    color = if (line.isDiscountLine) DiscountColor else if (index == 0) base else GalaxyMuted,
                    fontSize = if (index == 0) size else (10 * zoom).sp,
                    lineHeight = ((if (index == 0) 15 else 13) * zoom).sp,
                    fontWeight = if (header) weight else if (index == 0) FontWeight.SemiBold else FontWeight.Normal
                )
            }
        }
        // Work amounts are red and right-aligned. Payment and discount rows pass an empty string
        // here, leaving the cell blank.
        Text(row.work, color = if (header) base else Color(0xFFE63946), fontSize = size, fontWeight = weight, textAlign = TextAlign.End, modifier = cell(3, zoom, isWide))
        // Received is green for payments and orange for standalone discounts. A discount's amount
        // therefore shows in this column without being counted in tp.
        Text(row.received, color = if (header) base else if (row.isStandaloneDiscount) DiscountColor else GalaxyEmerald, fontSize = size, fontWeight = weight, textAlign = TextAlign.End, modifier = cell(4, zoom, isWide))
    }
}

/**
 * An extension on RowScope because weight is only available there. For example, index 2 gives 260
 * dp times zoom in Wide mode, or weight 2.4 out of a total of 7.2 in Fit mode.
 */
private fun RowScope.cell(column: Int, zoom: Float, isWide: Boolean): Modifier =
    (if (isWide) Modifier.width((columnWidths[column] * zoom).dp) else Modifier.weight(columnWeights[column]))
        .padding(horizontal = 2.dp)

@Composable
private fun LedgerTotals(data: LedgerData, zoom: Float) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(GalaxyCard).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        LedgerTotalLine("Total Work", data.tw, Color(0xFFE63946), zoom)
        LedgerTotalLine("Total Discount", data.td, DiscountColor, zoom)
        LedgerTotalLine("Total Paid", data.tp, GalaxyEmerald, zoom)
        HorizontalDivider(color = Color(0xFF1E3A3A))
        // Due comes from buildLedgerData as work less discount less paid. It is negative when
        // discounts and payments together exceed work.
        LedgerTotalLine("Due", data.due, Color.White, zoom)
    }
}

@Composable
private fun LedgerTotalLine(label: String, amount: Double, color: Color, zoom: Float) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(label, color = GalaxyMuted, fontSize = (13 * zoom).sp, modifier = Modifier.weight(1f))
        Text("Rs. ${formatAmountFull(amount)}", color = color, fontSize = (14 * zoom).sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Builds the ledger oldest first: work rows with their item lines and bill discount, payment rows,
 * and standalone discounts as notes below. Due is work less discounts less payments.
 */
internal fun buildLedgerData(transactions: List<Transaction>): LedgerData {
    // Work and payment rows share one numbering. Standalone discounts are numbered separately in
    // notes, and each sequence starts at 1.
    val rows = mutableListOf<LedgerRow>()
    val notes = mutableListOf<LedgerRow>()
    // Totals: tw is work, td is every discount (standalone or on a bill), and tp is payments.
    var tw = 0.0
    var td = 0.0
    var tp = 0.0
    // createdAt is compared as a string, and null is treated as empty so undated transactions sort
    // first. The result is chronological only when the timestamps share one fixed-width format
    // such as ISO 8601. sortedBy is stable, so equal timestamps keep their input order. The date
    // cell takes the first ten characters, the yyyy-MM-dd part of such a timestamp.
    transactions.sortedBy { it.createdAt.orEmpty() }.forEach { txn ->
        val date = txn.createdAt?.take(10).orEmpty()
        val title = txn.name?.ifBlank { null } ?: txn.description?.ifBlank { null }
        when {
            // Checked before debit and credit, so a transaction flagged as a standalone discount
            // counts only as a discount. A transaction that matches none of the three branches
            // adds no row and no total.
            txn.isStandaloneDiscount -> {
                td += txn.discountAmt
                // The note text is the discount description, else the title, else the fixed word
                // "Discount".
                val text = txn.discountDesc?.ifBlank { null } ?: title ?: "Discount"
                notes += LedgerRow("${notes.size + 1}", date, listOf(DescLine(text, true)), "", formatAmountFull(txn.discountAmt), true)
            }
            txn.isDebit -> {
                // The work cell and tw use the gross amount; a bill discount reduces due only
                // through td.
                tw += txn.amount
                val desc = mutableListOf(DescLine(title ?: "Work", false))
                // The title already used the name, so the description is added as a second line
                // only when both are non-blank. When the name is blank, the description was used
                // as the title and is not repeated.
                if (txn.name?.ifBlank { null } != null && txn.description?.ifBlank { null } != null) {
                    desc += DescLine(txn.description.orEmpty(), false)
                }
                txn.itemRows().forEach { desc += DescLine(itemLine(it), false) }
                // Worked example: a 30,000 bill with a 1,000 discount and a later 20,000 payment
                // gives tw 30,000, td 1,000, tp 20,000 and due 9,000.
                if (txn.hasBillDiscount) {
                    td += txn.discountAmt
                    val label = txn.discountDesc?.ifBlank { null }?.let { "Discount ($it)" } ?: "Discount"
                    desc += DescLine("$label: -${formatAmountFull(txn.discountAmt)}", true)
                }
                // Work rows leave Received blank. The number comes from rows.size, so it counts
                // work and payment rows together in date order.
                rows += LedgerRow("${rows.size + 1}", date, desc, formatAmountFull(txn.amount), "", false)
            }
            txn.isCredit -> {
                tp += txn.amount
                // Payment text is the title or "Payment", followed by the payment mode when it is
                // not blank, for example "Payment • Cash".
                val text = listOfNotNull(title ?: "Payment", txn.paymentMode?.ifBlank { null }).joinToString(" • ")
                rows += LedgerRow("${rows.size + 1}", date, listOf(DescLine(text, false)), "", formatAmountFull(txn.amount), false)
            }
        }
    }
    return LedgerData(rows, notes, tw, td, tp, tw - td - tp)
}

/** "Copper wire: 10 coil × 3,000 = 30,000", leaving out the parts a row does not have. */
internal fun itemLine(row: TransactionItemRow): String {
    // Quantity and unit are joined by a space, and each is dropped when absent or blank.
    // formatQuantity writes a whole quantity such as 10.0 as "10".
    val qty = listOfNotNull(row.qty?.let { formatQuantity(it) }, row.unit?.ifBlank { null }).joinToString(" ")
    // Rate and amount carry their own leading separators, so a missing one adds nothing to the
    // line.
    val rate = row.rate?.let { " × ${formatAmountFull(it)}" }.orEmpty()
    val amount = row.amount?.let { " = ${formatAmountFull(it)}" }.orEmpty()
    // With nothing after the name the string ends in ": ". trimEnd strips those trailing colons
    // and spaces, leaving just the item name.
    return "${row.itemName}: $qty$rate$amount".trimEnd(':', ' ')
}

/** A quantity without a needless ".0": 10.0 as "10", 2.5 as "2.5". */
internal fun formatQuantity(value: Double): String =
    if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
