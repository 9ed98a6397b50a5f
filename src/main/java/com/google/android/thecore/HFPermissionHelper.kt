/*
 * Forwards a permission result that reached an activity to those of its fragments that implement
 * the result callback. Only fragments held directly by the activity's fragment manager are
 * reached, not nested ones, and nothing happens when the activity is not a FragmentActivity.
 */
package com.google.android.thecore

import android.app.Activity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

object HFPermissionHelper {
    /**
     * Hands a permission answer that reached the activity to its fragments that listen for one
     * (those that asked through ActivityCompat.requestPermissions on their activity).
     */
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<ActivityCompat.OnRequestPermissionsResultCallback>()
            ?.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }
}
