package com.google.android.ad

/** True while the map still is the empty value it starts with; null (taken off) is not. */
fun Map<*, *>?.isDefault(): Boolean = this != null && isEmpty()
