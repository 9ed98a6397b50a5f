/*
 * Turns session metadata into ExoPlayer media. The track URI comes from the metadata key, else
 * from the description. toMediaSource attaches the metadata itself as the item's tag, and
 * UPlaybackPreparer.getMediaDescription reads that tag back.
 */
package com.example.android.uamp.ext

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource

/**
 * The track's URI: [MediaMetadataCompat.METADATA_KEY_MEDIA_URI], else the description's media URI.
 */
val MediaMetadataCompat.mediaUri: Uri?
    get() = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)?.let { Uri.parse(it) }
        ?: description.mediaUri

/**
 * A progressive source for this track. The metadata rides along as the item's tag, so the queue
 * and the notification can describe the item later.
 */
fun MediaMetadataCompat.toMediaSource(dataSourceFactory: DataSource.Factory): MediaSource {
    // The local copy shadows the receiver's property, so every builder call below reads the same
    // description object.
    val description = description
    // A null media id falls back to MediaItem.DEFAULT_MEDIA_ID, and a null mediaUri leaves the
    // item without a URI.
    val mediaItem = MediaItem.Builder()
        .setMediaId(description.mediaId ?: MediaItem.DEFAULT_MEDIA_ID)
        .setUri(mediaUri)
        .setTag(this)
        .setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(description.title)
                .setSubtitle(description.subtitle)
                .setArtist(getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                .setArtworkUri(description.iconUri)
                .build()
        )
        .build()
    // Every call builds a new progressive factory over the data source factory it is given.
    return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
}
