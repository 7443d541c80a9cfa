package com.example.galaxyportal.ui.screens.client

/**
 * A content-type function that ignores its argument and always returns null.
 */
object CommitmentsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
