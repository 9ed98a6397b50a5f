/*
 * Holds the API's shared state. The base URL comes from an override or a string resource, there is
 * one lazily built OkHttp client, and a set records the unfinished jobs. Worker.exec adds jobs
 * with track, and TheJob removes them with forget when it finishes or is cancelled; clearAll
 * cancels whatever is left.
 */
package com.google.android.api3

import com.google.android.thecore.HFInstance

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 * Where the API is and what is running against it: the base URL setting, the one HTTP client,
 * and the jobs not yet finished.
 */
object SourceCodeManager {

    /**
     * Set to point the app at another server; when null the app's string resource
     * `api_base_url` is used.
     */
    @Volatile
    var baseUrlOverride: String? = null

    /**
     * Resolved on every read, so a new override takes effect on the next request.
     */
    val baseUrl: String
        get() = baseUrlOverride ?: with(HFInstance.context) {
            val id = resources.getIdentifier("api_base_url", "string", packageName)
            // A missing resource throws IllegalStateException.
            check(id != 0) { "No api_base_url string resource" }
            getString(id)
        }

    /**
     * Built on first use and then shared by every Worker and InHouseInterAd.
     */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Guarded by synchronizing on the set itself.
     */
    private val running = mutableSetOf<TheJob<*>>()

    internal fun track(job: TheJob<*>) {
        synchronized(running) { running.add(job) }
    }

    internal fun forget(job: TheJob<*>) {
        synchronized(running) { running.remove(job) }
    }

    /** Cancels every running job, so no answer reaches a screen of an earlier start. */
    fun clearAll() {
        // Cancelling calls forget, which removes jobs from this set. The loop therefore runs over
        // a snapshot taken under the lock.
        synchronized(running) { running.toList() }.forEach { it.cancel() }
    }
}
