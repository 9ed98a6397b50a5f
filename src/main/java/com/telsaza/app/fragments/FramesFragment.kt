/*
 * Feeds DecorFragment the app store's frames, both as a flow mapped from each state and as the
 * current value, plus the frames updating use case.
 */
package com.telsaza.app.fragments

import com.telsaza.app.components.components
import kotlinx.coroutines.flow.map

class FramesFragment : DecorFragment() {
    override val decorFlow get() = components.appStore.flow.map { it.frames }
    override val decor get() = components.appStore.state.frames
    override val updatingUseCase get() = components.useCases.decorLoaderUseCase.framesUpdatingUseCase
}
