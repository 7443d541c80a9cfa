/*
 * Shows a "Support" heading above two text buttons, one for support and one for logout. Each
 * button passes its tap directly to a callback supplied by the caller. The button content is taken
 * from ClientSettingsComposables. This class holds no state of its own and must be called inside a
 * ColumnScope.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class SupportAndLogoutColumn(private val onSupport: () -> Unit, private val onLogout: () -> Unit) {
    @Composable
    fun ColumnScope.Content() {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Support", color = Color.White, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            // Each tap calls onSupport directly, and the logout button below does the same with
            // onLogout.
            TextButton(onClick = onSupport, content = ClientSettingsComposables.contactSupportButtonText)
            TextButton(onClick = onLogout, content = ClientSettingsComposables.logoutButtonText)
        }
    }
}
