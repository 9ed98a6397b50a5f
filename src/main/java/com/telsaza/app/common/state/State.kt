package com.telsaza.app.common.state

/** A whole, immutable snapshot of what a [Store] holds. */
interface State
