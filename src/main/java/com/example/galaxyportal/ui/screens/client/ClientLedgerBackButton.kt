package com.example.galaxyportal.ui.screens.client

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun ClientLedgerBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        // Accessibility services announce this description for the icon-only button.
        Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
    }
}
