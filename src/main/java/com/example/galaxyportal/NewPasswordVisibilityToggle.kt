/*
 * Puts the new-password icon in an IconButton. Clicking flips showNew, and the icon, built from
 * the same state, redraws.
 */
package com.example.galaxyportal

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Icon button that toggles showNew on click.
// Receives: showNew (MutableState)
internal class NewPasswordVisibilityToggle(private val showNew: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // The handler is cached per showNew object, so recomposition reuses it instead of
        // allocating a new lambda.
        val onClick = remember(showNew) { { showNew.value = !showNew.value } }
            
        IconButton(onClick = onClick) {
            NewPasswordVisibilityIcon(showNew = showNew)()
        }
    }
}
