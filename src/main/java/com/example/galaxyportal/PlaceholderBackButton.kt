/*
 * Draws a back-arrow icon button that passes each tap to the caller's onBack.
 */
package com.example.galaxyportal

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun PlaceholderBackButton(onBack: () -> Unit) {
    // Calls onBack on each tap.
    IconButton(onClick = onBack) {
        // The auto-mirrored arrow flips in right-to-left layouts; "Back" is read by accessibility
        // services.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
