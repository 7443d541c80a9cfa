/*
 * Holds one shared composable lambda used as a retry button's row content, so each caller reuses
 * the same instance rather than building a new lambda. The icon's null contentDescription leaves
 * the nearby text as the only accessible label.
 */
package com.example.galaxyportal.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsCommonComponents {

    // Content of the retry button: refresh icon followed by "Retry".
    internal val retryButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.Refresh,
            contentDescription = null
        )
        Spacer(Modifier.width(8.dp))
        Text("Retry")
    }
}
