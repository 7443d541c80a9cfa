/*
 * Supplies a white "Logout" label as one shared composable lambda with no receiver, usable in any
 * plain slot.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
val logoutTextWhite: @Composable () -> Unit = { Text("Logout", color = Color.White) }
