/*
 * Draws the eye icon for the new-password field. It shows the crossed-out eye while showNew is
 * true and the open eye otherwise, with a fixed tint and no content description. It only reads
 * showNew and never changes it.
 */
package com.example.galaxyportal

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class NewPasswordVisibilityIcon(private val showNew: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        Icon(imageVector = if (showNew.value) Icons.Default.VisibilityOff else Icons.Default.Visibility, contentDescription = null, tint = Color(0xFF64748B))
    }
}
