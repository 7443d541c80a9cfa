package com.example.galaxyportal.ui.screens.staff

// Default content type of the bonus list: none.
internal object NullContentTypeLambda : Function1<Any?, Any?> {
    /**
     * This returns null for every bonus, so all bonuses share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
