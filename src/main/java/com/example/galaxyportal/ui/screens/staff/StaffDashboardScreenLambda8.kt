package com.example.galaxyportal.ui.screens.staff

import androidx.compose.runtime.Composer

/**
 * Recompose callback that runs the content again with the captured callbacks.
 */
internal fun StaffDashboardScreenLambda8(onPrevious: () -> Unit, onNext: () -> Unit, onRefresh: () -> Unit, onSettings: () -> Unit, onBack: () -> Unit, onSave: () -> Unit, onClose: () -> Unit, onConfirm: () -> Unit, changed: Int): (Composer, Int) -> Unit = { composer, flags ->
staffDashboardLambda8Content(
onPrevious,
onNext,
onRefresh,
onSettings,
onBack,
onSave,
onClose,
onConfirm,
changed,
composer,
flags
)
}
