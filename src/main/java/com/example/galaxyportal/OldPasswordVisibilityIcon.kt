/*
 * Draws the eye icon for the current-password field. It shows the crossed-out eye while showOld is
 * true and the open eye otherwise, with a fixed tint and no content description. It only reads
 * showOld and never changes it.
 */
package com.example.galaxyportal

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class OldPasswordVisibilityIcon(private val showOld: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        Icon(imageVector = if (showOld.value) Icons.Default.VisibilityOff else Icons.Default.Visibility, contentDescription = null, tint = Color(0xFF64748B))
    }
}
