/*
 * Renders a padded "Preferences" section that holds one switch row bound to notificationsEnabled.
 * The switch shows the current value and writes each change back to the same MutableState. The
 * caller's state is therefore the only source of truth, and every reader of it recomposes when it
 * flips.
 */
package com.example.galaxyportal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class NotificationsSettingsContent(private val notificationsEnabled: MutableState<Boolean>) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text("Preferences", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(16.dp))
            SettingsSwitchItem(Icons.Default.Notifications, "Notifications", notificationsEnabled.value, { notificationsEnabled.value = it })
        }
    }
}
