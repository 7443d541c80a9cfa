/*
 * Draws the stored label as 12-sp text whenever the instance is invoked.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class CommitmentsLabel(private val label: String) {
    @Composable
    operator fun invoke() {
        Text(label, fontSize = 12.sp)
    }
}
