package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.models.MachineAttendance

/**
 * Machines Card
 */
internal fun MachineSummaryItem(currentMonthMachinesState: MutableState<List<MachineAttendance>>): @Composable LazyItemScope.() -> Unit = {
val machines = readMachines(currentMonthMachinesState)
MachineSummaryCard(machineCount = machines.size, machines = machines)
}
