/*
 * Bold 12 sp teal label that reads "Fit" when isWide is true and "Wide" otherwise.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.galaxyportal.ui.theme.GalaxyTeal

/**
 * The RowScope receiver means this can only be called from Row content.
 */
@Composable
fun RowScope.FitOrWideLabel(isWide: Boolean) {
    Text(
        text = if (isWide) "Fit" else "Wide",
        color = GalaxyTeal,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}
