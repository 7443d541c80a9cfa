package com.example.galaxyportal.ui.screens.staff

// Default content type of the OT record list: none.
internal object NullOtRecordContentTypeLambda : Function1<Any?, Any?> {
    /**
     * This returns null for every record, so all records share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
