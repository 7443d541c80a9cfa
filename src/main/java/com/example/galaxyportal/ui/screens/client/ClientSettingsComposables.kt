/*
 * Supplies fixed content for a settings screen: a bold title, a back arrow, three password field
 * labels and two button labels. The button labels are RowScope lambdas, so they can be passed
 * where a row-scoped content lambda is expected, as a Material3 button's content is.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal object ClientSettingsComposables {
    val title: @Composable () -> Unit = { Text("Settings", fontWeight = FontWeight.Bold) }

    val backIcon: @Composable () -> Unit = { Icon(Icons.Default.ArrowBack, "Back") }

    val oldPasswordLabel: @Composable () -> Unit = { Text("Old Password") }

    val newPasswordLabel: @Composable () -> Unit = { Text("New Password") }

    val confirmPasswordLabel: @Composable () -> Unit = { Text("Confirm Password") }

    val contactSupportButtonText: @Composable RowScope.() -> Unit = { Text("Contact Support") }

    /**
     * Only the logout label sets its own red color, which overrides the content color the
     * enclosing button would otherwise give it.
     */
    val logoutButtonText: @Composable RowScope.() -> Unit = {
        Text(
            "Logout",
            color = Color(0xFFEF4444)
        )
    }
}
