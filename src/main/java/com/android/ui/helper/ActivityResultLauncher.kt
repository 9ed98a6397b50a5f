/*
 * Wraps an activity result contract so that a coroutine can launch a request and suspend until the
 * result arrives. The callback registered at construction stores the result in a field. launch
 * clears that field and then polls it every 100 ms, and latestResult reads the same field.
 * Permission applies this to runtime permissions and can also open the app's settings screen.
 */
package com.android.ui.helper

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

open class ActivityResultLauncher<I, O> constructor(activity: ComponentActivity, contract: ActivityResultContract<I, O>) {
    /**
     * Registration happens in the constructor, so the wrapper must be created before the activity
     * reaches STARTED, as registerForActivityResult requires.
     */
    protected val launcher = activity.registerForActivityResult(contract) {
        result = Result(it)
    }
    private var result: Result<O>? = null

    // Launches the request and polls until the callback has delivered a result or the scope is cancelled.
    open suspend fun launch(input: I): O? = coroutineScope {
        // The field is cleared first so that a result left over from an earlier launch doesn't end
        // the wait at once.
        result = null
        launcher.launch(input)
        while (isActive && result == null) {
            delay(100)
        }
        result?.result
    }

    open fun latestResult(): O? = result?.result

    class Permission(activity: ComponentActivity) : ActivityResultLauncher<String, Boolean>
        (activity, ActivityResultContracts.RequestPermission()) {

        suspend fun launchForCamera(): Boolean? {
            return launch(Manifest.permission.CAMERA)
        }

        companion object {
            /**
             * Opens the system details screen for this app's package, where the user can grant a
             * permission that was denied.
             */
            fun goToAppSettings(context: Context) {
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.packageName)
                ).let {
                    context.startActivity(it)
                }
            }
        }
    }

    /**
     * Wrapping the result lets a null O be told apart from the case where no result has arrived
     * yet.
     */
    private data class Result<O>(val result: O)
}
