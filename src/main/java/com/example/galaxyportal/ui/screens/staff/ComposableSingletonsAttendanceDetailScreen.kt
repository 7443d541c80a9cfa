/*
 * Holds five composable lambdas as top-level values, and each one calls the composable function of
 * the matching name. Because every value is created once, screens pass the same lambda instance
 * into their slots on each recomposition.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Stable
internal val attendanceDetailBackIcon: @Composable () -> Unit = { AttendanceDetailBackIcon() }

/**
 * The LazyItemScope receiver lets this lambda and the next be given directly to a lazy list's item
 * block.
 */
@Stable
internal val attendanceDetailEmptyItem: @Composable LazyItemScope.() -> Unit = { AttendanceDetailEmptyItem() }

@Stable
internal val attendanceDetailSpacer: @Composable LazyItemScope.() -> Unit = { AttendanceDetailSpacer() }

/**
 * The ColumnScope and RowScope receivers match column-shaped slots and Material 3 button content.
 */
@Stable
internal val attendanceDetailEmptyContent: @Composable ColumnScope.() -> Unit = { AttendanceDetailEmptyContent() }

@Stable
internal val attendanceDetailRetryButtonText: @Composable RowScope.() -> Unit = { AttendanceDetailRetryButtonText() }
