/*
 * A small state container: dispatch applies the reducer through MutableStateFlow.update. When
 * another thread has changed the state in between, update runs the reducer again on the new value,
 * so a reducer may run more than once per action and must have no side effects.
 */
package com.telsaza.app.common.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds one [State] and replaces it with `reducer(state, action)` on each [dispatch]. Dispatching
 * is safe from any thread: concurrent actions are applied one after the other, none is lost.
 */
open class Store<S : State, A : Action>(initialState: S, private val reducer: (S, A) -> S) {
    private val mutableFlow = MutableStateFlow(initialState)

    /** The current state and every later one; equal successive states are not repeated. */
    val flow: StateFlow<S> = mutableFlow.asStateFlow()

    val state: S
        get() = mutableFlow.value

    fun dispatch(action: A) {
        mutableFlow.update { reducer(it, action) }
    }
}
