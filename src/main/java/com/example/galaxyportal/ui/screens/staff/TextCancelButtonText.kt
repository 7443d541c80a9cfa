/*
 * Provides a second, separate "Cancel" label lambda with a RowScope receiver, so it can fill a
 * button's content slot.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Stable
val textCancelButtonText: @Composable RowScope.() -> Unit = { Text("Cancel") }
