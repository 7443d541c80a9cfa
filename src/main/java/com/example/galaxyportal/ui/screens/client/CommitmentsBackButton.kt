/*
 * An icon button that shows CommitmentsBackIcon and runs the stored onBack callback on click.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class CommitmentsBackButton(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack) {
            CommitmentsBackIcon()
        }
    }
}
