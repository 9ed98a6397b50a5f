/*
 * A one-shot result holder. Worker completes or fails it from OkHttp's thread, and callbacks get
 * the outcome through Handlers. The first outcome wins and later ones are ignored. cancel clears
 * pending callbacks and stops deliveries that are already posted.
 */
package com.google.android.api3

import android.os.Handler
import android.os.Looper

/**
 * One running request. Its outcome goes to each callback on the thread that registered it (that
 * thread's looper, or the main thread for a thread without one), also when the outcome was already
 * known. Nothing is delivered after [cancel].
 */
class TheJob<T> internal constructor() {

    interface Callback<T> {
        fun onResponse(sender: TheJob<T>, response: T)
        fun onFailure(sender: TheJob<T>, exception: Exception)
    }

    /**
     * Guards outcome and waiting.
     */
    private val lock = Any()
    private var outcome: Result<T>? = null
    private val waiting = mutableListOf<Pair<Handler, Callback<T>>>()
    internal var onCancel: (() -> Unit)? = null

    @Volatile
    var isCancelled = false
        private set

    fun onSameThreadComplete(callback: Callback<T>): TheJob<T> {
        // The handler is captured at registration, so the callback runs on the registering
        // thread's looper.
        val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        // The outcome check and the enqueue happen under one lock, so a concurrent finish cannot
        // slip between them and miss this callback.
        val known = synchronized(lock) {
            outcome ?: run {
                waiting.add(handler to callback)
                null
            }
        }
        // Even a known outcome is posted rather than called inline.
        if (known != null) deliver(handler, callback, known)
        return this
    }

    fun cancel() {
        // The flag is set first, so deliveries that are already posted see it when they run.
        isCancelled = true
        synchronized(lock) { waiting.clear() }
        onCancel?.invoke()
        SourceCodeManager.forget(this)
    }

    internal fun complete(value: T) = finish(Result.success(value))

    internal fun fail(exception: Exception) = finish(Result.failure(exception))

    private fun finish(result: Result<T>) {
        val callbacks = synchronized(lock) {
            // complete or fail after the first outcome returns here with no effect.
            if (outcome != null) return
            outcome = result
            // The callbacks are copied and cleared under the lock, then delivered outside it.
            waiting.toList().also { waiting.clear() }
        }
        SourceCodeManager.forget(this)
        for ((handler, callback) in callbacks) deliver(handler, callback, result)
    }

    private fun deliver(handler: Handler, callback: Callback<T>, result: Result<T>) {
        handler.post {
            // Checked when the posted runnable runs, not when it was posted.
            if (isCancelled) return@post
            result.fold(
                onSuccess = { callback.onResponse(this, it) },
                onFailure = { callback.onFailure(this, it as? Exception ?: RuntimeException(it)) }
            )
        }
    }
}
