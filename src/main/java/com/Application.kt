/*
 * Application subclass that, on startup, forces night mode, calls HFLanguage.start and
 * CoreModule().takeTheDate, and then installs the Play Integrity App Check provider.
 */
package com

import androidx.appcompat.app.AppCompatDelegate
import com.google.android.api3.modules.CoreModule
import com.google.android.thecore.lang.HFLanguage
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory

open class Application : android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        HFLanguage.start(this)
        CoreModule().takeTheDate()
        // Any throwable from App Check setup is printed and swallowed, so startup goes on without
        // it.
        try {
            FirebaseAppCheck.getInstance()
                .installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
