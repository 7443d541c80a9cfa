/*
 * Builds a composable lambda that shows a year as white text, bold when it is the selected one.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Unlike MonthLabel, the year is never dimmed or shortened, so 2024 prints as "2024".
 */
internal fun YearLabel(year: Int, isSelected: Boolean): @Composable () -> Unit = {
Text(year.toString(), modifier = Modifier.padding(horizontal = 6.dp, vertical = 8.dp),
color = Color.White, fontSize = 16.sp,
fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal)
}
