/*
 * A key function that ignores its argument and always returns null.
 */
package com.example.galaxyportal.ui.screens.staff

object MachineHistoryNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
