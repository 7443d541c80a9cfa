/*
 * Shows a small bold "Current Month" label in the theme's emerald colour as one reusable
 * composable lambda.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.galaxyportal.ui.theme.GalaxyEmerald

/**
 * The text is 11 sp, with 8 dp of padding on the left and right and 2 dp above and below, which
 * keeps the label compact. It has no receiver scope, so it fits any plain composable slot.
 */
@Stable
val currentMonthText: @Composable () -> Unit = {
    Text(
        "Current Month",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        color = GalaxyEmerald,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
