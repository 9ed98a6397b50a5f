package com.example.android.uamp.timer

import com.google.android.exoplayer2.ExoPlayer
import java.lang.ref.WeakReference

/**
 * The sleep timer's handle on the music service's player. The service hands its player over when
 * it starts and null when it stops; the reference is weak so a missed reset cannot keep a
 * released player alive.
 */
object MSTimer {
    private var player = WeakReference<ExoPlayer>(null)

    fun setExoPlayer(exoPlayer: ExoPlayer?) {
        player = WeakReference(exoPlayer)
    }
}
