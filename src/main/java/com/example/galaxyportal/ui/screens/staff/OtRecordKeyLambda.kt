package com.example.galaxyportal.ui.screens.staff

import com.example.galaxyportal.data.repository.OtRecord

// Maps a list index to the key of the OT record at that index.
internal class OtRecordKeyLambda(
    private val key: (OtRecord) -> Any,
    private val items: List<OtRecord>,
) : Function1<Int, Any> {

    /**
     * The index must be within items; otherwise the list lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any =
        key.invoke(items[index])

}
