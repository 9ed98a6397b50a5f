/*
 * Fetches an HTML page over the shared OkHttp client on the IO dispatcher and reports the result
 * through the listener on the main thread. show then displays that page in a full-screen dialog
 * with a WebView and a close button. show clears the page, so each load allows one show.
 * Dismissing the dialog destroys the WebView and reports onAdClosed.
 */
package com.google.android.ad.interstitial.adapter.inhouse

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import com.google.android.ad.HFSponsor
import com.google.android.api3.SourceCodeManager
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * The maker's own interstitial: an HTML page fetched from the unit's URL and shown full screen
 * with a close control. Listener calls come on the main thread.
 */
class InHouseInterAd(context: Context) {
    interface AdListener {
        fun onAdLoaded(ad: InHouseInterAd)
        fun onAdClosed(ad: InHouseInterAd)

        /** [err] is the HTTP status of a refused request, or [ERROR_NETWORK]. */
        fun onAdError(ad: InHouseInterAd, err: Int)
    }

    /**
     * Events are dropped while this is null, so set it before load.
     */
    var listener: AdListener? = null
    /**
     * The fetched HTML: null before a successful load and again once show has used it.
     */
    private var page: String? = null
    /**
     * Base URL for the WebView, so relative links in the page resolve against the ad's address.
     */
    private var pageUrl: String? = null

    fun load(context: Context, url: String) {
        // Launched in mainScope so listener calls land on the main thread; only the fetch moves to
        // IO.
        HFSponsor.mainScope.launch {
            // runCatching turns HttpError and any other failure into a Result instead of a crashed
            // coroutine.
            val result = withContext(Dispatchers.IO) { runCatching { fetch(url) } }
            result.onSuccess {
                page = it
                pageUrl = url
                listener?.onAdLoaded(this@InHouseInterAd)
            }.onFailure {
                // A refused request reports its status, for example 404. A timeout or unknown host
                // reports ERROR_NETWORK.
                listener?.onAdError(this@InHouseInterAd, (it as? HttpError)?.code ?: ERROR_NETWORK)
            }
        }
    }

    /** Shows the loaded page over [activity]; the close control (or Back) dismisses it. */
    fun show(activity: Activity) {
        // With no loaded page the call returns without a dialog or any listener call.
        val html = page ?: return
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val web = WebView(activity).apply {
            // A tap on a link of the ad opens it outside the app.
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    // If no activity can open the link, the exception is swallowed.
                    runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, request.url)) }
                    // Returning true keeps the WebView itself from navigating away from the ad.
                    return true
                }
            }
            loadDataWithBaseURL(pageUrl, html, "text/html", "utf-8", null)
        }
        val close = ImageButton(activity).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            contentDescription = activity.getString(android.R.string.cancel)
            setOnClickListener { dialog.dismiss() }
        }
        val root = FrameLayout(activity).apply {
            addView(web, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(close, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
        dialog.setContentView(root)
        // Runs for both the close button and Back, since both dismiss the dialog.
        dialog.setOnDismissListener {
            web.destroy()
            listener?.onAdClosed(this)
        }
        // Cleared before showing, so a second show does nothing until the next load.
        page = null
        dialog.show()
    }

    private class HttpError(val code: Int) : IOException("HTTP $code")

    private fun fetch(url: String): String =
        SourceCodeManager.client.newCall(Request.Builder().url(url).build()).execute().use {
            /**
             * Any non-2xx status becomes an HttpError carrying that code.
             */
            if (!it.isSuccessful) throw HttpError(it.code)
            it.body!!.string()
        }

    companion object {
        /**
         * Negative, so it cannot collide with an HTTP status.
         */
        const val ERROR_NETWORK = -1
    }
}
