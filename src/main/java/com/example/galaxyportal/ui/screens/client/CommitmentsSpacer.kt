/*
 * Inserts 16 dp of empty vertical space; the LazyItemScope receiver restricts calls to inside a
 * lazy list's item content.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.CommitmentsSpacer() {
    Spacer(Modifier.height(16.dp))
}
