package com.telsaza.app.components

import com.telsaza.app.common.state.Store
import com.telsaza.app.components.appstate.AppAction
import com.telsaza.app.components.appstate.AppState
import com.telsaza.app.components.appstate.AppStoreReducer

/** The app's one store: [AppState] changed only through [AppStoreReducer]. */
class AppStore(initialState: AppState = AppState()) :
    Store<AppState, AppAction>(initialState, AppStoreReducer::reduce)
