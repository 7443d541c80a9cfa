package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

/**
 * Built once when the file loads, so every use passes one instance and Compose can skip unchanged
 * slots.
 */
@Stable
internal val attendanceDetailLambda1: @Composable () -> Unit = { AttendanceDetailLambda1() }

/**
 * Usable only as lazy-list item content.
 */
@Stable
internal val attendanceDetailLambda2: @Composable LazyItemScope.() -> Unit = { AttendanceDetailLambda2() }

@Stable
internal val attendanceDetailLambda3: @Composable LazyItemScope.() -> Unit = { AttendanceDetailLambda3() }

@Stable
internal val attendanceDetailLambda4: @Composable ColumnScope.() -> Unit = { AttendanceDetailLambda4() }

@Stable
internal val attendanceDetailLambda5: @Composable RowScope.() -> Unit = { AttendanceDetailLambda5() }
