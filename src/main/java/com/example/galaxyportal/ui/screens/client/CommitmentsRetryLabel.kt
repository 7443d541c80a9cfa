/*
 * Shows "Retry"; its RowScope receiver lets it be called only inside a row-scoped content lambda.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.CommitmentsRetryLabel() { Text("Retry") }
