/*
 * Draws a back-arrow icon whose content description "Back" is what accessibility services read
 * aloud.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun CommitmentsBackIcon() { Icon(Icons.Default.ArrowBack, "Back") }
