/*
 * Provides a back arrow icon and a 16 dp spacer as top-level composable lambdas, created once and
 * shared by every use.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * No tint is given, so the icon takes the current content colour from its surroundings.
 */
@Stable
internal val machineHistoryBackIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowBack, contentDescription = "Back")
}

/**
 * The LazyItemScope receiver lets this lambda be passed directly as a lazy list item.
 */
@Stable
internal val machineHistorySpacer16: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(16.dp)) }
