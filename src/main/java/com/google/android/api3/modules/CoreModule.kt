/*
 * Keeps the time of the app's first start in private SharedPreferences.
 */
package com.google.android.api3.modules

import android.content.Context
import com.google.android.thecore.HFInstance

class CoreModule {
    /** The time of the app's first start, recorded on that start and kept after. */
    fun takeTheDate(): Long {
        val preferences = HFInstance.context.getSharedPreferences("CORE_MODULE", Context.MODE_PRIVATE)
        val saved = preferences.getLong("FIRST_DATE", 0L)
        // 0 means nothing has been saved yet; a saved time is returned unchanged from then on.
        if (saved > 0L) return saved
        return System.currentTimeMillis().also { preferences.edit().putLong("FIRST_DATE", it).apply() }
    }
}
