/*
 * Holds fixed Compose content for button text, a logout dialog, empty-list messages, a trailing
 * spacer and a settings icon. Each piece is a val on a singleton object, so it is built once when
 * the object is first used, and every caller gets the same lambda instance on each recomposition.
 * None of them reads state or parameters. Each receiver type (RowScope, LazyItemScope or none)
 * decides which kind of slot the lambda can be passed to.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.galaxyportal.ui.components.EmptyStateCard
import com.example.galaxyportal.ui.theme.GalaxyMuted

// Shared composable lambdas used by the client dashboard screen
internal object ComposableSingletonsClientDashboardScreen {
  /**
   * The RowScope receiver lets this be passed directly as a button's content lambda.
   */
  internal val logoutButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Logout")
  }
  internal val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }
  internal val logoutDialogTitle: @Composable () -> Unit = {
    Text(text = "Logout", color = Color.White)
  }
  internal val logoutDialogText: @Composable () -> Unit = {
    Text(text = "Are you sure you want to logout?", color = GalaxyMuted)
  }
  /**
   * The icon and message are fixed, so any condition for showing this empty state must be checked
   * by the caller.
   */
  internal val noTransactionsItem: @Composable LazyItemScope.() -> Unit = {
    EmptyStateCard(Icons.Default.ReceiptLong, "No transactions yet")
  }
  internal val noCommitmentsItem: @Composable LazyItemScope.() -> Unit = {
    EmptyStateCard(Icons.Default.EventAvailable, "No commitments found")
  }
  /**
   * This reuses the ReceiptLong icon, so only the message tells it apart from noTransactionsItem.
   */
  internal val noExpensesItem: @Composable LazyItemScope.() -> Unit = {
    EmptyStateCard(Icons.Default.ReceiptLong, "No expenses yet")
  }
  /**
   * As the last lazy item, this leaves 24 dp below the final card.
   */
  internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(24.dp))
  }
  /**
   * The icon has no click handling, so the hosting button must supply it.
   */
  internal val settingsIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Settings,
      contentDescription = "Settings",
      tint = GalaxyMuted
    )
  }
}
