package com.example.android.uamp

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

/**
 * The session's metadata for the playing item: the metadata the item was queued with (its tag),
 * else the description of the session's active queue item, plus the duration once it is known.
 */
class DefaultMediaMetadataProvider(
    private val controller: MediaControllerCompat,
) : MediaSessionConnector.MediaMetadataProvider {

    override fun getMetadata(player: Player): MediaMetadataCompat {
        if (player.currentTimeline.isEmpty) return EMPTY
        val builder = (player.currentMediaItem?.localConfiguration?.tag as? MediaMetadataCompat)
            ?.let { MediaMetadataCompat.Builder(it) }
            ?: activeQueueItem()
            ?: MediaMetadataCompat.Builder()
        val duration = player.duration
        if (duration != C.TIME_UNSET && !player.isCurrentMediaItemDynamic) {
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
        }
        return builder.build()
    }

    private fun activeQueueItem(): MediaMetadataCompat.Builder? {
        val activeId = controller.playbackState?.activeQueueItemId ?: return null
        val description = controller.queue?.firstOrNull { it.queueId == activeId }?.description ?: return null
        return MediaMetadataCompat.Builder().apply {
            description.mediaId?.let { putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, it) }
            description.title?.let { putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, it) }
            description.subtitle?.let { putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, it) }
            description.iconUri?.let { putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, it.toString()) }
            description.mediaUri?.let { putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, it.toString()) }
        }
    }

    private companion object {
        val EMPTY: MediaMetadataCompat = MediaMetadataCompat.Builder().build()
    }
}
