package com.example.galaxyportal.ui.screens.staff

import com.example.galaxyportal.data.models.StaffBonus

// Maps a list index to the key of the bonus at that index.
internal class BonusKeyLambda(
    private val key: (StaffBonus) -> Any,
    private val items: List<StaffBonus>,
) : Function1<Int, Any> {

    /**
     * The key comes from the caller's key function, and the index must be valid for items.
     */
    override fun invoke(index: Int): Any =
        key.invoke(items[index])

}
