/*
 * An icon button flips showOld on each tap, and the icon inside reads the same state, so it
 * redraws with the other eye.
 */
package com.example.galaxyportal

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class OldPasswordVisibilityToggle(private val showOld: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = { showOld.value = !showOld.value }, content = { OldPasswordVisibilityIcon(showOld)() })
    }
}
