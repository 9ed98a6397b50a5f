/*
 * Wraps ExoPlayer's default HTTP data source factory with cross-protocol redirects and fixed
 * timeouts.
 */
package com.example.android.uamp

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource

/**
 * The HTTP side of the music service's data sources. Tracks hosted behind redirects between
 * http and https are followed, which the default factory refuses.
 */
object UHttpDataSource {
    /**
     * Applies to both connecting and reading, so a stalled transfer fails after 15 seconds without
     * data.
     */
    private const val TIMEOUT_MS = 15_000

    class Factory : HttpDataSource.Factory {
        private val delegate = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(TIMEOUT_MS)
            .setReadTimeoutMs(TIMEOUT_MS)

        override fun createDataSource(): HttpDataSource = delegate.createDataSource()

        override fun setDefaultRequestProperties(defaultRequestProperties: Map<String, String>): HttpDataSource.Factory {
            delegate.setDefaultRequestProperties(defaultRequestProperties)
            // Returns the wrapper rather than the delegate, so chained calls stay on this factory.
            return this
        }
    }
}
