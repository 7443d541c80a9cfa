/*
 * Shows a "Preferences" heading and three on/off switches that are bound to state holders supplied
 * by the caller. Each switch reads its holder's value during composition, and a toggle writes the
 * new value straight back into that holder. The caller therefore sees the change, and the same
 * write redraws the switch. Content is an extension on ColumnScope, so it can only be called from
 * inside a Column.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.galaxyportal.ui.theme.GalaxyTeal

/**
 * The caller owns the three state holders; this class only reads and writes their values and never
 * creates or replaces them.
 */
class NotificationsAndLoginColumn(
    private val notificationsEnabled: MutableState<Boolean>,
    private val biometricEnabled: MutableState<Boolean>,
    private val autoRefresh: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.Content() {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Preferences", color = Color.White, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            // Reading value here subscribes this content to the state, so the write in the lambda
            // triggers recomposition with the new switch position.
            SwitchRow("Notifications", notificationsEnabled.value) { notificationsEnabled.value = it }
            SwitchRow("Biometric Login", biometricEnabled.value) { biometricEnabled.value = it }
            SwitchRow("Auto Refresh", autoRefresh.value) { autoRefresh.value = it }
        }
    }
}

/** A setting that is on or off: its label on the left, the switch on the right. */
@Composable
internal fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the switch does not use, which pushes the
        // switch to the right edge.
        Text(label, color = Color.White, modifier = Modifier.weight(1f))
        // The switch draws only the checked value it is given; it changes position only once
        // onCheckedChange has updated the caller's state.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedTrackColor = GalaxyTeal)
        )
    }
}
