/*
 * Builds a composable lambda that draws a right chevron for moving to the next month.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Only the tint depends on canGoNext, turning grey when it is false; the icon itself handles no
 * clicks here.
 */
internal fun NextMonthIcon(canGoNext: Boolean): @Composable () -> Unit = {
Icon(Icons.Default.ChevronRight, contentDescription = "Next Month",
modifier = Modifier.size(28.dp),
tint = if (canGoNext) Color.White else Color(0xFF475569))
}
