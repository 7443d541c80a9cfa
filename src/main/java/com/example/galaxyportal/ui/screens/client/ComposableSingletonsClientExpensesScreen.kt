/*
 * Holds fixed content for a screen title, a back icon, retry button text and a trailing list
 * spacer. Each is a val on a singleton object, so it is built once and the same instance is reused
 * across recompositions.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the client expenses screen
internal object ComposableSingletonsClientExpensesScreen {
  internal val title: @Composable () -> Unit = {
    Text(text = "Client Expenses", fontWeight = FontWeight.Bold)
  }
  /**
   * The icon has no click handler, so the enclosing button must supply the back action.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back")
  }
  internal val retryButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Retry")
  }
  /**
   * This gap is 16 dp, unlike the 24 dp dashboard spacer, so the two lists end with different
   * bottom padding.
   */
  internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
  }
}
