/*
 * Adapts a bound-service connection into a single callback that receives the player or null.
 */
package com.example.android.uamp

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.google.android.exoplayer2.ExoPlayer

/**
 * The connection for [MusicService.bindToGetPlayer]: it takes the service's player from the
 * binder and hands it to [onPlayer], then null when the service goes away.
 */
open class MyServiceConnection(private val onPlayer: (ExoPlayer?) -> Unit) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A binder of another type, or a null one, yields null, as a disconnect does.
        onPlayer((service as? MusicService.VideoServiceBinder)?.getExoPlayerInstance())
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        onPlayer(null)
    }
}
