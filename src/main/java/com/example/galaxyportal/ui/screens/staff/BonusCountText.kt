/*
 * Shows a count badge label reading the bonus list's size, e.g. three bonuses give "3 Total" and
 * an empty list gives "0 Total".
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.galaxyportal.data.models.StaffBonus

@Composable
internal fun BonusCountText(bonuses: MutableState<List<StaffBonus>>) {
    // Reading bonuses.value here makes the label recompose whenever the state's list is replaced.
    Text("${bonuses.value.size} Total", modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp), color = Color(0xFFF59E0B), fontSize = 12.sp, fontWeight = FontWeight.Bold)
}
