/*
 * Loads the remote config once per instance. The init block starts a CONFIG request, and its
 * callback both stores the parsed Config for getString and completes the deferred behind await. A
 * failure completes that deferred with null, so await always returns once the request ends. The
 * callbacks run on the constructing thread's looper, or on the main thread if it has none.
 */
package com.google.android.ad.impl

import android.content.Context
import com.google.android.ad.caiao.Config
import com.google.android.api3.BaseWorker
import com.google.android.api3.SourceCodeManager
import com.google.android.api3.TheJob
import com.google.android.api3.Worker
import com.telsaza.app.WorkerId
import kotlinx.coroutines.CompletableDeferred

/**
 * The remote config (`CONFIG` of the API), requested on creation. Until it has loaded, and when
 * loading failed, [getString] answers null.
 */
open class ConfigImpl(context: Context) {
    /**
     * Only the application context is kept, so the instance never holds on to an activity.
     */
    internal val context: Context = context.applicationContext
    /**
     * This is completed exactly once, by either callback.
     */
    private val loaded = CompletableDeferred<Config?>()

    /**
     * Written on the callback thread and read by getString from any thread.
     */
    @Volatile
    private var config: Config? = null

    init {
        // Kept out of SourceCodeManager's running jobs: the splash's clearAll() must not cancel it.
        ConfigWorker().exec().also { SourceCodeManager.forget(it) }.onSameThreadComplete(object : TheJob.Callback<ConfigWorker.Response> {
            override fun onResponse(sender: TheJob<ConfigWorker.Response>, response: ConfigWorker.Response) {
                // config is set before the deferred completes, so code resuming from await already
                // sees it through getString.
                config = response.config
                loaded.complete(response.config)
            }

            override fun onFailure(sender: TheJob<ConfigWorker.Response>, exception: Exception) {
                // config stays null, so getString keeps answering null.
                loaded.complete(null)
            }
        })
    }

    /** A plain value of the config, such as `EMAIL` or `PP`. */
    fun getString(key: String): String? = config?.getString(key)

    /** The config once loading ended: null when it failed. */
    internal suspend fun await(): Config? = loaded.await()

    /**
     * Requests the CONFIG document under WorkerId.
     */
    private class ConfigWorker : Worker<ConfigWorker.Response>(WorkerId, "CONFIG") {
        override fun convertResponse(res: BaseWorker.Response) = Response(res)

        class Response(res: BaseWorker.Response) : BaseWorker.Response(res) {
            // Parsed on OkHttp's thread, inside convertResponse, from the answer's raw JSON
            // object.
            val config = Config(rawData.raw)
        }
    }
}
