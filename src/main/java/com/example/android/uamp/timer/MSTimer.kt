/*
 * Receives the player handoff and ignores it, so callers may pass a player or null in any order.
 */
package com.example.android.uamp.timer

import com.google.android.exoplayer2.ExoPlayer

/** The music service hands its player over here when it starts and null when it stops; nothing keeps it. */
object MSTimer {
    fun setExoPlayer(exoPlayer: ExoPlayer?) = Unit
}
