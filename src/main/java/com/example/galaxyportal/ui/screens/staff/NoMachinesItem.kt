package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Construction
import androidx.compose.runtime.Composable
import com.example.galaxyportal.ui.components.EmptyStateCard

/**
 * No Machines Message
 */
internal fun NoMachinesItem(monthName: String): @Composable LazyItemScope.() -> Unit = {
EmptyStateCard(icon = Icons.Default.Construction, message = "No machine records in $monthName")
}
