/*
 * A content-type function that returns null for whatever item it receives.
 */
package com.example.galaxyportal.ui.screens.client

internal object DiscountsNullContentType : (Any) -> Any? {
        override operator fun invoke(item: Any): Any? = null
    }
