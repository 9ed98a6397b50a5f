/*
 * Keeps a process-wide, thread-safe map from media id to track metadata, filled by put and read by
 * get.
 */
package com.example.android.uamp

import android.support.v4.media.MediaMetadataCompat

/**
 * The tracks that clients hand to the music service before asking its session to prepare or queue
 * them. The session carries only media ids; the service looks the metadata up here. Putting a
 * track again under the same media id replaces it.
 */
object UMediaMetadataProcessor {
    /**
     * Keeps insertion order, though get returns tracks in the order of the ids asked for.
     */
    private val metadata = LinkedHashMap<String, MediaMetadataCompat>()

    /** Keeps [tracks] (each needs a media id) and returns their media ids in the given order. */
    @Synchronized
    fun put(tracks: Iterable<MediaMetadataCompat>): ArrayList<String> = tracks.mapTo(ArrayList()) { track ->
        val mediaId = requireNotNull(track.description.mediaId) { "A track needs a media id" }
        // A missing media id throws before its track is stored, but tracks earlier in the same
        // call are already kept.
        metadata[mediaId] = track
        mediaId
    }

    /** The kept tracks for [mediaIds], in that order; unknown ids are skipped. */
    @Synchronized
    fun get(mediaIds: Iterable<String>): List<MediaMetadataCompat> = mediaIds.mapNotNull { metadata[it] }

    @Synchronized
    fun clear() {
        metadata.clear()
    }
}
