/*
 * Draws the "OT Records" heading with a count badge on the right, the badge reading the size of
 * the overtime list held in state.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.galaxyportal.data.repository.OtRecord
import com.example.galaxyportal.ui.theme.GalaxyNavyLight
import com.example.galaxyportal.ui.theme.GalaxyTeal

@Composable
internal fun OtRecordsHeaderItem(otRecords: MutableState<List<OtRecord>>) {
    // SpaceBetween pins the title to the left edge and the badge to the right, whatever their
    // widths.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text("OT Records", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // The shadow and the Surface use the same 10dp rounded shape, so the shadow follows the
        // badge's corners instead of a square outline.
        Surface(modifier = Modifier.shadow(elevation = 2.dp, shape = RoundedCornerShape(10.dp)), shape = RoundedCornerShape(10.dp), color = GalaxyNavyLight) {
            // Reading otRecords.value makes the badge recompose when the list is replaced; an
            // empty list shows "0 Total".
            Text("${otRecords.value.size} Total", modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp), color = GalaxyTeal, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}
