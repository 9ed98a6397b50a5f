/*
 * Sends a BaseWorker request with OkHttp's enqueue and ties it to a TheJob that it registers with
 * SourceCodeManager. The job fails on network or parse errors and completes with convertResponse's
 * result. attach can cancel the latest job with a lifecycle.
 */
package com.google.android.api3

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request

/**
 * A [BaseWorker] whose answers are turned into [R] by [convertResponse]. Each [exec] starts a new
 * request on OkHttp's threads and becomes [latestJob].
 */
abstract class Worker<R : BaseWorker.Response>(workerId: String, name: String) : BaseWorker(workerId, name) {

    /**
     * Volatile because exec may run on any thread, while the lifecycle observer reads it on the
     * main thread.
     */
    @Volatile
    var latestJob: TheJob<R>? = null
        private set

    /** Runs on a background thread with the answer's JSON. */
    abstract fun convertResponse(res: BaseWorker.Response): R

    fun exec(): TheJob<R> {
        val job = TheJob<R>()
        // Each exec replaces the previous job here, so attach only ever cancels the newest one.
        latestJob = job
        // Building the request can throw, for example on a malformed URL. The job then fails at
        // once and is never tracked.
        val call = try {
            SourceCodeManager.client.newCall(Request.Builder().url(url).build())
        } catch (e: Exception) {
            job.fail(e)
            return job
        }
        // Set before enqueue, so a cancel at any later point also cancels the HTTP call.
        job.onCancel = { call.cancel() }
        SourceCodeManager.track(job)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = job.fail(e)

            // Parsing runs on OkHttp's thread, and any exception from read or convertResponse
            // fails the job.
            override fun onResponse(call: Call, response: okhttp3.Response) = try {
                job.complete(convertResponse(read(response)))
            } catch (e: Exception) {
                job.fail(e)
            }
        })
        return job
    }

    /** Cancels the latest job when [owner] is destroyed. Call on the main thread. */
    fun attach(owner: LifecycleOwner): Worker<R> {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                latestJob?.cancel()
            }
        })
        return this
    }
}
