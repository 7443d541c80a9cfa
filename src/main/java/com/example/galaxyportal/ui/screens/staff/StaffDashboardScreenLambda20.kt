package com.example.galaxyportal.ui.screens.staff

import androidx.compose.runtime.Composer

/**
 * Recompose callback that runs the dashboard content again with the captured arguments.
 */
internal fun StaffDashboardScreenLambda20(title: String, subtitle: String, dashboardState: StaffDashboardState, headerSlot: @Composable () -> Unit, filterSlot: @Composable () -> Unit, summarySlot: @Composable () -> Unit, listSlot: @Composable () -> Unit, onRefresh: () -> Unit, onNavigate: () -> Unit, detailSlot: @Composable () -> Unit, footerSlot: @Composable () -> Unit, onDismiss: () -> Unit, changed: Int, defaults: Int): (Composer, Int) -> Unit = { composer, flags ->
staffDashboardContent(
title,
subtitle,
dashboardState,
headerSlot,
filterSlot,
summarySlot,
listSlot,
onRefresh,
onNavigate,
detailSlot,
footerSlot,
onDismiss,
changed,
defaults,
composer,
flags
)
}
