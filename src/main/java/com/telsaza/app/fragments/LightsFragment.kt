/*
 * Feeds DecorFragment the app store's lights, both as a flow mapped from each state and as the
 * current value, plus the lights updating use case.
 */
package com.telsaza.app.fragments

import com.telsaza.app.components.components
import kotlinx.coroutines.flow.map

class LightsFragment : DecorFragment() {
    override val decorFlow get() = components.appStore.flow.map { it.lights }
    override val decor get() = components.appStore.state.lights
    override val updatingUseCase get() = components.useCases.decorLoaderUseCase.lightsUpdatingUseCase
}
