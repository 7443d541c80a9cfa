/*
 * Draws a back-arrow icon button, mirrored for right-to-left layouts, that calls the callback
 * given at construction on each tap. "Back" is the description read by accessibility services.
 */
package com.example.galaxyportal

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class SupportScreenBackButton(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}
