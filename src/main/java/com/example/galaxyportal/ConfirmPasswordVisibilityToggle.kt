/*
 * Wraps the confirm-password icon in an IconButton whose click inverts showConfirm. The icon then
 * redraws from that same state.
 */
package com.example.galaxyportal

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Icon button that toggles showConfirm on click.
// Receives: showConfirm (MutableState)
internal class ConfirmPasswordVisibilityToggle(private val showConfirm: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // remember keyed on showConfirm keeps one click lambda across recompositions and rebuilds
        // it only when a different state object is passed in.
        val onClick = remember(showConfirm) { { showConfirm.value = !showConfirm.value } }
            
        IconButton(onClick = onClick) {
            ConfirmPasswordVisibilityIcon(showConfirm = showConfirm)()
        }
    }
}
