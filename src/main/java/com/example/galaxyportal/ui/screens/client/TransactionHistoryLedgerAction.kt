/*
 * Puts a receipt icon button into a row; tapping it sets the shared showLedgerDetail state to true
 * for whatever code reads it.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class TransactionHistoryLedgerAction(
    private val showLedgerDetail: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // remember keeps the same click lambda across recompositions, so IconButton is not handed
        // a new onClick each time.
        IconButton(onClick = remember { { showLedgerDetail.value = true } }) {
            Icon(Icons.Default.Receipt, contentDescription = "รายละเอียดบัญชี")
        }
    }
}
