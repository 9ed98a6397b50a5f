package com.telsaza.app.components.appstate

/**
 * Each action becomes a new AppState through copy, so the input state is never changed and the
 * other fields carry over.
 */
object AppStoreReducer {

    /**
     * FreeDecor with an item already in tempFreeDecor leaves the set as it was, since sets ignore
     * duplicates.
     */
    fun reduce(state: AppState, action: AppAction): AppState {
        // The when is an expression over a sealed class, so a new AppAction subclass won't compile
        // until it gets a branch here.
        return when (action) {
            is AppAction.DecorSelecting -> state.copy(selectedDecor = action.value)

            is AppAction.FramesDecorUpdating -> state.copy(frames = AppState.Decor(action.items, action.loading))
            is AppAction.LightsDecorUpdating -> state.copy(lights = AppState.Decor(action.items, action.loading))

            is AppAction.ScreenBrightChanging -> state.copy(screenBrightness = action.value)

            is AppAction.BeProChanging -> state.copy(bePro = action.value)

            is AppAction.FreeDecor -> state.copy(
                tempFreeDecor = state.tempFreeDecor.toMutableSet().apply { add(action.value) }.toSet()
            )
        }
    }
}
