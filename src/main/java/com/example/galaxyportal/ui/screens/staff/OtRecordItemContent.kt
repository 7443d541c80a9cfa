package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.galaxyportal.data.repository.OtRecord

// Renders the OT record at the given list index.
internal class OtRecordItemContent(
    private val items: List<OtRecord>,
) {

    /**
     * The LazyItemScope receiver arrives as the first parameter, and the index must be valid for
     * items.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        OtRecordItem(items[index])
    }

}
