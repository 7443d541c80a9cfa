package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.galaxyportal.ui.components.SectionHeader

/**
 * Machines Section Header
 */
internal fun MachinesHeaderItem(monthName: String): @Composable LazyItemScope.() -> Unit = {
Spacer(modifier = Modifier.height(4.dp))
SectionHeader(title = "$monthName Machines")
}
