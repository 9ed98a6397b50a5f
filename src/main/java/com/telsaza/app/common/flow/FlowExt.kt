package com.telsaza.app.common.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Passes a value on only when it differs (by equals) from the one before. */
fun <T> Flow<T>.ifChanged(): Flow<T> = distinctUntilChanged()
