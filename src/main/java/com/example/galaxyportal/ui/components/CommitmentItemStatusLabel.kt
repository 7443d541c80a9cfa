/*
 * Draws a commitment status string in bold 11 sp text using the color the caller gives, padded 10
 * dp on the sides and 4 dp above and below.
 */
package com.example.galaxyportal.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun CommitmentItemStatusLabel(statusLabel: String, statusColor: Color) {
    Text(
        text = statusLabel,
        color = statusColor,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp)
    )
}
