/*
 * Keeps the staff dashboard's fixed composable content in one object, so each button label, dialog
 * part, list item and icon is one instance held here rather than built where it is used. The
 * receiver type of each val decides where it can go: RowScope for button content, LazyItemScope
 * for lazy list items, and no receiver for dialog and icon slots.
 */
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
import com.example.galaxyportal.ui.theme.GalaxyMuted

internal object ComposableSingletonsStaffDashboardScreen {

/**
 * Holds the same lambda as logoutButtonText, so the confirm button shows exactly what that value
 * renders.
 */
internal val logoutConfirmButtonText : @Composable RowScope.() -> Unit = logoutButtonText

internal val retryButtonText : @Composable RowScope.() -> Unit = { Text("Retry") }

internal val logoutDialogTitle : @Composable () -> Unit = logoutTextWhite

internal val logoutDialogText : @Composable () -> Unit = { Text("Are you sure you want to logout?", color = GalaxyMuted) }

/**
 * The 4.dp spacer and the header render inside one lazy item, so they scroll together.
 */
internal val salaryBreakdownHeader : @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(4.dp))
    SectionHeader("Salary Breakdown")
}

internal val bottomSpacer : @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
}

internal val previousMonthIcon : @Composable () -> Unit = {
                Icon(Icons.Default.ChevronLeft, contentDescription = "Previous Month", modifier = Modifier.size(28.dp), tint = Color.White)
 }

internal val currentMonthBadge : @Composable () -> Unit = currentMonthText

internal val settingsButtonIcon : @Composable () -> Unit = settingsIcon

internal val selectButtonLabel : @Composable RowScope.() -> Unit = selectButtonText

internal val cancelButtonLabel : @Composable RowScope.() -> Unit = outlinedCancelText
}
