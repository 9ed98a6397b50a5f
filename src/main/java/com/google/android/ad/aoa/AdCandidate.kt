package com.google.android.ad.aoa

/** A screen over which an app-open ad may show; it answers whether the given ad may show now. */
interface AdCandidate {
    fun appOpenAdIsGonnaShow(ad: Any): Boolean
}
