/*
 * Picks the icon from showConfirm: VisibilityOff while the confirm password is shown and
 * Visibility while it is hidden. Both are drawn in one fixed tint with no content description.
 */
package com.example.galaxyportal

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

// Visibility icon that reflects the showConfirm state.
// Receives: showConfirm (MutableState)
internal class ConfirmPasswordVisibilityIcon(private val showConfirm: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Reading showConfirm.value during composition makes this icon recompose each time the
        // state flips.
        Icon(
            if (showConfirm.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            null,
            tint = Color(0xFF64748B)
        )
    }
}
