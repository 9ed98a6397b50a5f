/*
 * Connects a media session to the app's playlist handling by turning media ids into metadata
 * through UMediaMetadataProcessor. Prepare requests pass the resolved playlist and a start index
 * to preparePlaylist, and the add-to-queue command passes its tracks to addToQueue. As a
 * TimelineQueueNavigator it also builds the descriptions for the session's queue from the player's
 * items, preferring the metadata tag that toMediaSource attaches. onPrepare reads that queue back,
 * so it can only rebuild what earlier prepares put there.
 */
package com.example.android.uamp

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

/**
 * The music service's playback preparer and queue navigator.
 *
 * A client puts its tracks in [UMediaMetadataProcessor], then asks the session to prepare (or
 * play) from the media id of the track to start with; [EXTRA_MEDIA_IDS] in the extras lists the
 * whole playlist in order (without it the playlist is that one track). [preparePlaylist] gets the
 * playlist and the index of the track to play. The custom command [COMMAND_ADD_TO_QUEUE] with
 * [EXTRA_MEDIA_IDS] hands those tracks to [addToQueue], whose returned index is sent back as the
 * result code.
 */
class UPlaybackPreparer(
    private val mediaSession: MediaSessionCompat,
    private val preparePlaylist: (playlist: List<MediaMetadataCompat>, itemToPlay: Int, playWhenReady: Boolean, extras: Bundle?) -> Unit,
    private val addToQueue: (tracks: List<MediaMetadataCompat>) -> Int,
) : TimelineQueueNavigator(mediaSession), MediaSessionConnector.PlaybackPreparer {

    companion object {
        const val EXTRA_MEDIA_IDS = "com.example.android.uamp.MEDIA_IDS"
        const val COMMAND_ADD_TO_QUEUE = "com.example.android.uamp.ADD_TO_QUEUE"
    }

    /**
     * Only these three prepare actions are advertised; the search and URI callbacks below exist
     * but do nothing.
     */
    override fun getSupportedPrepareActions(): Long =
        PlaybackStateCompat.ACTION_PREPARE or
            PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID

    /**
     * A bare prepare (play while idle, e.g. after an error) loads the session's current queue
     * again at its active item, as far as its tracks are still kept.
     */
    override fun onPrepare(playWhenReady: Boolean) {
        val controller = mediaSession.controller
        // With no queue there is nothing to reload, so the call is ignored.
        val queue = controller.queue ?: return
        val playlist = UMediaMetadataProcessor.get(queue.mapNotNull { it.description.mediaId })
        // Items whose id is null, or that the processor no longer holds, make the lists differ in
        // size. Any such gap drops the whole reload, so playlist positions always match queue
        // positions.
        if (playlist.size != queue.size || playlist.isEmpty()) return
        val activeId = controller.playbackState?.activeQueueItemId
        // When no queue item has the active id, or there is no playback state, indexOfFirst gives
        // -1 and coerceAtLeast turns it into 0. For example, a three-item queue with an unknown
        // active id starts at its first track.
        preparePlaylist(playlist, queue.indexOfFirst { it.queueId == activeId }.coerceAtLeast(0), playWhenReady, null)
    }

    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
        // Without EXTRA_MEDIA_IDS the playlist is just [mediaId]; ids the processor cannot resolve
        // are left out.
        val playlist = UMediaMetadataProcessor.get(extras?.getStringArrayList(EXTRA_MEDIA_IDS) ?: listOf(mediaId))
        // The start track is found by id in the resolved playlist: ids [a, b, c] with mediaId b
        // give itemToPlay 1. If mediaId is unknown or missing from the extras list, the index is
        // -1 and nothing is prepared.
        val itemToPlay = playlist.indexOfFirst { it.description.mediaId == mediaId }
        if (itemToPlay >= 0) preparePlaylist(playlist, itemToPlay, playWhenReady, extras)
    }

    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) = Unit

    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) = Unit

    /**
     * Any other command goes to TimelineQueueNavigator's own handling.
     */
    override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean {
        if (command != COMMAND_ADD_TO_QUEUE) return super.onCommand(player, command, extras, cb)
        val tracks = UMediaMetadataProcessor.get(extras?.getStringArrayList(EXTRA_MEDIA_IDS).orEmpty())
        // A missing or empty id list, or ids that all fail to resolve, send -1 without calling
        // addToQueue; the command counts as handled in every case.
        cb?.send(if (tracks.isEmpty()) -1 else addToQueue(tracks), null)
        return true
    }

    override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
        val mediaItem = player.getMediaItemAt(windowIndex)
        (mediaItem.localConfiguration?.tag as? MediaMetadataCompat)?.let { return it.description }
        // Items without a metadata tag get a description built from the MediaItem's own metadata,
        // with the artist as subtitle.
        return MediaDescriptionCompat.Builder()
            .setMediaId(mediaItem.mediaId)
            .setTitle(mediaItem.mediaMetadata.title)
            .setSubtitle(mediaItem.mediaMetadata.artist)
            .setIconUri(mediaItem.mediaMetadata.artworkUri)
            .build()
    }
}
