package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.galaxyportal.ui.components.SectionHeader

/**
 * Each val holds a lambda that captures no state, so every use shares one instance and Compose
 * sees the same parameter on each recomposition.
 */
internal object `ComposableSingletons$StaffDashboardScreenKt` {

internal val lambda_1 : @Composable RowScope.() -> Unit = logoutButtonText

internal val lambda_2 : @Composable RowScope.() -> Unit = { Text("Retry") }

internal val lambda_3 : @Composable () -> Unit = logoutTextWhite

internal val lambda_4 : @Composable () -> Unit = { Text("Are you sure you want to logout?", color = Color(0xFF94A3B8)) }

/**
 * The spacer comes before the header so the gap sits above the "Salary Breakdown" title.
 */
internal val lambda_5 : @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(4.dp))
    SectionHeader("Salary Breakdown")
}

internal val lambda_6 : @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
}

/**
 * The icon shows no text, so contentDescription is what screen readers announce.
 */
internal val lambda_7 : @Composable () -> Unit = {
                Icon(Icons.Default.ChevronLeft, contentDescription = "Previous Month", modifier = Modifier.size(28.dp), tint = Color.White)
 }

internal val lambda_8 : @Composable () -> Unit = currentMonthText

internal val lambda_9 : @Composable () -> Unit = settingsIcon

internal val lambda_10 : @Composable RowScope.() -> Unit = selectButtonText

internal val lambda_11 : @Composable RowScope.() -> Unit = outlinedCancelText
}
