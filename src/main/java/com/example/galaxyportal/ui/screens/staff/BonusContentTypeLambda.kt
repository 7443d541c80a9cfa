package com.example.galaxyportal.ui.screens.staff

import com.example.galaxyportal.data.models.StaffBonus

// Maps a list index to the content type of the bonus at that index.
internal class BonusContentTypeLambda(
    private val contentType: (StaffBonus) -> Any?,
    private val items: List<StaffBonus>,
) : Function1<Int, Any?> {

    /**
     * The bonus is looked up by index first, so the index must be valid; the result may be null.
     */
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])

}
