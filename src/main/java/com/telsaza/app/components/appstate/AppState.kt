/*
 * An immutable snapshot that the reducer copies. Null frames or lights mean that no updating
 * action for them has been reduced yet.
 */
package com.telsaza.app.components.appstate

import androidx.room.OurObject

import com.telsaza.app.common.state.State

data class AppState(
    val selectedDecor: OurObject? = null,
    val frames: Decor? = null,
    val lights: Decor? = null,
    val screenBrightness: Float = 1f,
    val bePro: Boolean = false,
    val tempFreeDecor: Set<OurObject> = setOf()
) : State {

    data class Decor(
        val items: List<OurObject>? = null,
        val loading: Boolean = false
    )
}
