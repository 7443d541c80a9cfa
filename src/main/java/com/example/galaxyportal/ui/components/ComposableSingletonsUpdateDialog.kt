/*
 * Keeps the update dialog's two button labels, a bold "Update Now" and a plain "Skip", as shared
 * RowScope lambdas passed in as button content.
 */
package com.example.galaxyportal.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object ComposableSingletonsUpdateDialog {

    internal val updateNowLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Update Now",
            fontWeight = FontWeight.Bold
        )
    }

    internal val skipLabel: @Composable RowScope.() -> Unit = {
        Text("Skip")
    }
}
