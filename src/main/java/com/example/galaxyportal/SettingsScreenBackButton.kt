/*
 * Draws a white back-arrow icon button that passes taps to onBack.
 */
package com.example.galaxyportal

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun SettingsScreenBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack) {
        // The white tint is fixed, so the arrow ignores theme colors; the icon mirrors in
        // right-to-left layouts.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
    }
}
