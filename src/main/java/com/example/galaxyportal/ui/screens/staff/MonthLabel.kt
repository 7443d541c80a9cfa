/*
 * Builds a composable lambda that shows one month as a centered short label, dimmed grey when
 * disabled and bold when selected.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * monthIndex must index into months or the lookup throws; take(3) turns "September" into "Sep" and
 * leaves shorter names whole.
 */
internal fun MonthLabel(months: List<String>, monthIndex: Int, isSelected: Boolean, isDisabled: Boolean): @Composable () -> Unit = {
Text(months[monthIndex].take(3), modifier = Modifier.padding(vertical = 12.dp),
color = if (isDisabled) Color(0xFF475569) else Color.White,
fontSize = 14.sp,
fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
textAlign = TextAlign.Center)
}
