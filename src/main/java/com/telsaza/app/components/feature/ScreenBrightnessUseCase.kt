/*
 * Forwards a brightness value to the AppStore as a ScreenBrightChanging action, with no range
 * check.
 */
package com.telsaza.app.components.feature

import com.telsaza.app.components.AppStore
import com.telsaza.app.components.appstate.AppAction

class ScreenBrightnessUseCase(private val appStore: AppStore) {
    operator fun invoke(value: Float) {
        appStore.dispatch(AppAction.ScreenBrightChanging(value))
    }
}
