/*
 * Ties collection of a store's state to a lifecycle. The launched job starts block with the flow,
 * which first gives the current state, on every start and cancels it on every stop. Cancelling the
 * returned Job ends the loop early.
 */
package com.telsaza.app.common.state.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.telsaza.app.common.state.State
import com.telsaza.app.common.state.Store

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Runs [block] with the store's state flow each time [owner] reaches STARTED and cancels it when
 * the owner stops; it ends for good when the owner is destroyed.
 */
fun <S : State> Store<S, *>.flowWith(owner: LifecycleOwner, block: suspend (Flow<S>) -> Unit): Job =
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            block(flow)
        }
    }
