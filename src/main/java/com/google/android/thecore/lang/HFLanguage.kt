/*
 * Sets the default Locale to the first locale of the context's resource configuration, so
 * formatting that uses the default matches the shown resources; with an empty locale list nothing
 * changes.
 */
package com.google.android.thecore.lang

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

object HFLanguage {
    /** Makes the language the app's resources are shown in the default for formatting too. */
    fun start(context: Context) {
        ConfigurationCompat.getLocales(context.resources.configuration)[0]?.let { Locale.setDefault(it) }
    }
}
