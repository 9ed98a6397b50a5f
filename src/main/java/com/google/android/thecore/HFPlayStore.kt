/*
 * Builds and starts view and share intents for this app's store page and for web pages. Each
 * opener tries the narrow target first and retries with a general intent when no activity can
 * handle it; start adds a new-task flag whenever the caller passes a context that is not an
 * activity.
 */
package com.google.android.thecore

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Store page, sharing and browser intents for this app. */
object HFPlayStore {
    /**
     * The package openInChrome first restricts its intent to.
     */
    private const val CHROME = "com.android.chrome"

    /**
     * Web address of the store page, both the fallback in openInStore and the link shareThisApp
     * sends.
     */
    private fun storePage(packageName: String): Uri =
        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")

    /** Opens this app's page in the store app, or on the store's web site when no store app is there. */
    fun openInStore(context: Context) {
        val packageName = context.packageName
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        try {
            // The market scheme resolves only when a store app is installed; without one,
            // ActivityNotFoundException leads to the web page.
            start(context, market)
        } catch (e: ActivityNotFoundException) {
            start(context, Intent(Intent.ACTION_VIEW, storePage(packageName)))
        }
    }

    /** Offers a chooser to send this app's name and store link. */
    fun shareThisApp(activity: Activity) {
        val name = activity.applicationInfo.loadLabel(activity.packageManager)
        val text = "$name ${storePage(activity.packageName)}"
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        // A null title leaves the chooser title to the system.
        activity.startActivity(Intent.createChooser(send, null))
    }

    /** Opens [uri] in Chrome, or in any browser when Chrome isn't installed. */
    fun openInChrome(context: Context, uri: Uri) {
        val view = Intent(Intent.ACTION_VIEW, uri)
        try {
            // A copy gets the package, so the fallback view intent stays unrestricted.
            start(context, Intent(view).setPackage(CHROME))
        } catch (e: ActivityNotFoundException) {
            start(context, view)
        }
    }

    private fun start(context: Context, intent: Intent) {
        // The flag goes onto the intent passed in, which each caller builds fresh for every
        // attempt.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
