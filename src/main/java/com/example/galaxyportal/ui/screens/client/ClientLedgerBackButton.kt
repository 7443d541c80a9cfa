/*
 * Back button that calls the caller's onBack callback and draws the shared back icon.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun ClientLedgerBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        ClientLedgerDetailComposables.backIcon()
    }
}
