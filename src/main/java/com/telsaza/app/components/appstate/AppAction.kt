/*
 * Each action names one change to AppState, and AppStoreReducer turns each one into a single copy
 * of the state.
 */
package com.telsaza.app.components.appstate

import androidx.room.OurObject

import com.telsaza.app.common.state.Action

sealed class AppAction : Action {
    data class DecorSelecting(val value: OurObject?) : AppAction()

    data class FramesDecorUpdating(val loading: Boolean, val items: List<OurObject>?) : AppAction()
    data class LightsDecorUpdating(val loading: Boolean, val items: List<OurObject>?) : AppAction()

    data class ScreenBrightChanging(val value: Float) : AppAction()

    data class BeProChanging(val value: Boolean) : AppAction()

    /**
     * Only adds to tempFreeDecor; none of these actions removes an entry.
     */
    data class FreeDecor(val value: OurObject): AppAction()
}
