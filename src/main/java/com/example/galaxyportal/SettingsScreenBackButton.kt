package com.example.galaxyportal

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
private fun SettingsScreenBackButton(onBack: () -> Unit) {
    // Calls onBack directly, with no confirmation or state reset here.
    IconButton(onClick = onBack) {

    }
}
