/*
 * Supplies the label inside the update button: a small white spinner while isChanging is true, and
 * the text "Update" otherwise. It is a RowScope extension because a Button's content slot is a
 * row.
 */
package com.example.galaxyportal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class UpdateButtonContent(private val isChanging: MutableState<Boolean>) {
    @Composable
    operator fun RowScope.invoke() {
        if (isChanging.value) CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        else Text("Update")
    }
}
