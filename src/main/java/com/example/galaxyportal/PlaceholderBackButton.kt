package com.example.galaxyportal

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
private fun PlaceholderBackButton(onBack: () -> Unit) {
    // Calls onBack on each tap; the content slot draws nothing.
    IconButton(onClick = onBack) {

    }
}
