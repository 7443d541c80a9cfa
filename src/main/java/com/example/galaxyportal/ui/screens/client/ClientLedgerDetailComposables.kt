/*
 * Holds reusable slot content for a ledger detail screen: a bold title, a back arrow, and minus
 * and plus zoom icons. Each is a `@Composable () -> Unit` property created once with the object,
 * so callers can pass it straight into a slot parameter.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal object ClientLedgerDetailComposables {
    val title: @Composable () -> Unit = { Text("Ledger Detail", fontWeight = FontWeight.Bold) }

    val backIcon: @Composable () -> Unit = { Icon(Icons.Default.ArrowBack, "Back") }

    /**
     * Both zoom icons force a white tint instead of taking the surrounding content color, unlike
     * the back icon.
     */
    val zoomOutIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Remove,
            "Zoom out",
            tint = Color.White
        )
    }

    val zoomInIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, "Zoom in", tint = Color.White) }
}
