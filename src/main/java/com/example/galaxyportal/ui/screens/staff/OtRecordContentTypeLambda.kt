package com.example.galaxyportal.ui.screens.staff

import com.example.galaxyportal.data.repository.OtRecord

// Maps a list index to the content type of the OT record at that index.
internal class OtRecordContentTypeLambda(
    private val contentType: (OtRecord) -> Any?,
    private val items: List<OtRecord>,
) : Function1<Int, Any?> {

    /**
     * The record is looked up by index first, so the index must be valid; the result may be null.
     */
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])

}
