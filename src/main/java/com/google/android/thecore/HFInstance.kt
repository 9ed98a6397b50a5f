/*
 * Keeps the application context in a process-wide object and builds small helpers on it: a
 * debuggable check, the package and its installer, a main-thread handler, drawable URIs, a
 * permission check and a mail intent. Every member reads context, so a call before it is assigned
 * throws, as the lateinit property is still uninitialized.
 */
package com.google.android.thecore

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * The application-wide context and the small services built on it. [context] is set by the
 * application before anything else runs.
 */
@SuppressLint("StaticFieldLeak")
object HFInstance {
    lateinit var context: Context

    /**
     * Read from the installed manifest flags at each access.
     */
    val isInDebugMode: Boolean
        get() = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** The package name and the store that installed it (null when installed otherwise). */
    class PkInfo(val packageName: String, val installerPackageName: String?)

    /**
     * Built anew on each read, asking the package manager every time.
     */
    val pkInfo: PkInfo
        @Suppress("DEPRECATION")
        get() = PkInfo(context.packageName, context.packageManager.getInstallerPackageName(context.packageName))

    object TheHandler {
        // Created on the first main() call and shared by all later ones.
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        fun main(): Handler = mainHandler
    }

    /** An android.resource:// URI for a drawable of this app, usable wherever an image URI is. */
    fun createDrawableUri(@DrawableRes resId: Int): Uri = with(context.resources) {
        Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(getResourcePackageName(resId))
            .appendPath(getResourceTypeName(resId))
            .appendPath(getResourceEntryName(resId))
            .build()
    }

    fun gotPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Opens the user's mail app with a new message to [email]; a toast says when there is none. */
    fun sendEmail(email: String) {
        // The new-task flag is needed because App sets context to the application, not an
        // activity.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No mail app to send feedback with", Toast.LENGTH_LONG).show()
        }
    }
}
