/*
 * Shows the given title as plain text with default styling.
 */
package com.example.galaxyportal

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun PlaceholderTitle(title: String) {
    Text(title)
}
