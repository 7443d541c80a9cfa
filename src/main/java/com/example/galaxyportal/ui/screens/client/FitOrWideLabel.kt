package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.FitOrWideLabel(isWide: Boolean) {
    Text(
        text = if (isWide) "Fit" else "Wide",
        color = Color(0xFF00A991),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}
