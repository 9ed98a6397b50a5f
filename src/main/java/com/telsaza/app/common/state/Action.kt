package com.telsaza.app.common.state

/** Something that happened; a [Store]'s reducer turns it into the next [State]. */
interface Action
