/*
 * Supplies the "Cancel" label as one shared lambda whose RowScope receiver fits a button's content
 * slot.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Stable
val outlinedCancelText: @Composable RowScope.() -> Unit = { Text("Cancel") }
