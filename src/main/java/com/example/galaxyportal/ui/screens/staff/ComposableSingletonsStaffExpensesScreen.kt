/*
 * Keeps the staff expenses screen's fixed composable content in one object, so the back icon,
 * retry label and list spacer are each one instance. Their receiver types limit them to icon
 * slots, button rows and lazy list items.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsStaffExpensesScreen {

/**
 * "Back" is the icon's content description, read out by accessibility services.
 */
internal val backIcon : @Composable () -> Unit = { Icon(Icons.Default.ArrowBack, "Back", tint = Color.White) }

internal val retryButtonText : @Composable RowScope.() -> Unit = { Text("Retry") }

internal val bottomSpacer : @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }
}
