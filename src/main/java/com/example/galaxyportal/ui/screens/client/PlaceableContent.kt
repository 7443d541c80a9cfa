/*
 * Composable wrapper that simply invokes the given content lambda.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.runtime.Composable

@Composable
fun PlaceableContent(content: @Composable () -> Unit) {
    content()
}
