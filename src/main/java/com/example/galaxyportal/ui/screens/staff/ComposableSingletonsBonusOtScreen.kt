/*
 * Keeps four fixed pieces of UI as top-level composable lambdas: a white back arrow, a retry
 * label, and two spacers of different heights for lazy lists. Each value is built once, so every
 * caller hands the same instance to its slot.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The tint is fixed to white, so the icon does not take its colour from the surrounding content
 * colour.
 */
@Stable
internal val bonusOtBackIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
}

/**
 * The RowScope receiver matches the content parameter type of Material 3 buttons.
 */
@Stable
internal val bonusOtRetryButtonText: @Composable RowScope.() -> Unit = { Text("Retry") }

/**
 * This lambda and the next are placed as whole list items to add vertical gaps of 8 dp and 16 dp
 * between lazy list entries.
 */
@Stable
internal val bonusOtSpacer8: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(8.dp)) }

@Stable
internal val bonusOtSpacer16: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(16.dp)) }
