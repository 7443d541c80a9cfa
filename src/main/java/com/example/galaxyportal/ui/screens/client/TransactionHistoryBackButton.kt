/*
 * An icon button held as a composable function object: tapping the back-arrow icon calls onBack,
 * and the content description string is what accessibility services announce for it.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class TransactionHistoryBackButton(
    private val onBack: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "หน้าหลัก")
        }
    }
}
