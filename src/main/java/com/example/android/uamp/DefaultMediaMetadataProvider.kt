package com.example.android.uamp

import android.support.v4.media.session.MediaControllerCompat
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

/** The session's metadata for the playing item: ExoPlayer's default provider over [controller]'s queue. */
class DefaultMediaMetadataProvider(
    controller: MediaControllerCompat,
) : MediaSessionConnector.MediaMetadataProvider by MediaSessionConnector.DefaultMediaMetadataProvider(controller, null)
