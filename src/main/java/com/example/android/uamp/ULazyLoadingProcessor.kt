/*
 * Logs player errors at a level chosen by their ExoPlayer error code.
 */
package com.example.android.uamp

import android.util.Log
import com.google.android.exoplayer2.PlaybackException

/**
 * Reports the music service's player errors. Source and network failures are expected for tracks
 * loaded lazily from remote hosts, so they are logged as warnings; anything else as an error.
 */
object ULazyLoadingProcessor {
    private const val TAG = "ULazyLoadingProcessor"

    fun handleErrorOfPlayerService(error: PlaybackException) {
        // The range holds the IO codes. A failed network connection logs a warning, while
        // PARSING_CONTAINER_MALFORMED (the excluded upper bound) and decoder failures log errors.
        if (error.errorCode in PlaybackException.ERROR_CODE_IO_UNSPECIFIED until PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED) {
            Log.w(TAG, "Track could not be loaded (${error.errorCodeName})", error)
        } else {
            Log.e(TAG, "Player failed (${error.errorCodeName})", error)
        }
    }
}
