/*
 * Shows a gear icon tinted with the theme's muted colour, held in one shared lambda. Its content
 * description lets screen readers announce it as Settings.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import com.example.galaxyportal.ui.theme.GalaxyMuted

@Stable
val settingsIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Settings, contentDescription = "Settings", tint = GalaxyMuted)
}
