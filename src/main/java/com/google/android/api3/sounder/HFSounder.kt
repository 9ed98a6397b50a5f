/*
 * Shares one SoundPool among the screens that call setup. Each context is recorded as an owner,
 * and the pool is released when release removes the last one. The pool allows two streams at a
 * time.
 */
package com.google.android.api3.sounder

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import java.util.Collections
import java.util.WeakHashMap

/** One sound pool for the app's short sounds, alive while some screen has set it up. */
object HFSounder {
    /**
     * Held weakly, so a context that is garbage collected without calling release drops out of the
     * set. The pool is still released only from release.
     */
    private val owners: MutableSet<Context> = Collections.newSetFromMap(WeakHashMap())
    private var soundPool: SoundPool? = null

    fun setup(context: Context) {
        owners.add(context)
        // Repeated setups reuse the existing pool.
        if (soundPool == null) {
            soundPool = SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                .build()
        }
    }

    /** The pool is released when the last owner leaves. */
    fun release(context: Context) {
        owners.remove(context)
        // Also reached when release is called for a context that never called setup. The pool is
        // then released if no other owners remain.
        if (owners.isEmpty()) {
            soundPool?.release()
            soundPool = null
        }
    }
}
