/*
 * Checks Google Play for an app update and drives the flexible flow from a given activity. start
 * registers the install listener before asking for update info, so a download that completes
 * during the flow gets installed. release must be called to unregister the listener.
 */
package com

import android.app.Activity
import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.thecore.HFUiHelper

/**
 * Play's in-app update, flexible flow: an available update downloads in the background and is
 * installed once downloaded. Without the Play Store the check fails and nothing happens.
 */
class InAppUpdateManager(context: Context) {
    private val appUpdateManager = AppUpdateManagerFactory.create(context)
    private val installListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) appUpdateManager.completeUpdate()
    }

    fun start(activity: Activity) {
        appUpdateManager.registerListener(installListener)
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                // The answer may come after the screen has gone.
                val host = HFUiHelper.isOkForInteraction(activity) ?: return@addOnSuccessListener
                // A download left from an earlier run is installed at once instead of starting
                // another flow.
                if (info.installStatus() == InstallStatus.DOWNLOADED) {
                    appUpdateManager.completeUpdate()
                } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    // Only a flexible update is requested. An available update that allows only
                    // the immediate type is left alone.
                    appUpdateManager.startUpdateFlowForResult(
                        info, host, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), REQUEST_CODE
                    )
                }
            }
            .addOnFailureListener { println("InAppUpdateManager: no update check: ${it.message}") }
    }

    fun release() {
        // A download that finishes after this is no longer installed by the listener.
        appUpdateManager.unregisterListener(installListener)
    }

    private companion object {
        const val REQUEST_CODE = 0x1A9
    }
}
