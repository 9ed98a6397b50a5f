/*
 * Creates a low-importance notification channel and an ExoPlayer notification manager bound to a
 * media session. It shows or removes the notification by attaching or detaching a player.
 * DescriptionAdapter supplies the notification's fields: it prefers the player's own metadata and
 * falls back to a MediaMetadataCompat carried as the playing item's tag. The content intent comes
 * through a controller on the same token.
 */
package com.example.android.uamp

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

/**
 * The music service's media notification, built by ExoPlayer's [PlayerNotificationManager] on the
 * service's session. Title, text and artwork come from the playing item; a tap opens the
 * session's activity.
 */
class UNotificationManager(
    context: Context,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotificationManager.NotificationListener,
) {
    private val notificationManager: PlayerNotificationManager

    /**
     * Creating a channel that already exists only updates it, so running this on every
     * construction still leaves one channel.
     */
    init {
        // The channel is named after the app, so it needs no resource of its own.
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.applicationInfo.loadLabel(context.packageManager))
                .build()
        )
        val controller = MediaControllerCompat(context, sessionToken)
        notificationManager = PlayerNotificationManager.Builder(context, NOTIFICATION_ID, CHANNEL_ID)
            .setMediaDescriptionAdapter(DescriptionAdapter(controller))
            .setNotificationListener(notificationListener)
            .build().apply {
                // Ties the notification's media style to the session, so system media controls act
                // on it.
                setMediaSessionToken(sessionToken)
                setUseRewindAction(false)
                setUseFastForwardAction(false)
            }
    }

    /**
     * Attaching a player lets the manager post and update the notification as playback changes.
     */
    fun showNotificationForPlayer(player: Player) {
        notificationManager.setPlayer(player)
    }

    fun hideNotification() {
        notificationManager.setPlayer(null)
    }

    private class DescriptionAdapter(private val controller: MediaControllerCompat) :
        PlayerNotificationManager.MediaDescriptionAdapter {

        /**
         * Null when the item has no tag or a tag of another type, so every field below has a
         * fallback or may be null.
         */
        private fun Player.playingMetadata(): MediaMetadataCompat? =
            currentMediaItem?.localConfiguration?.tag as? MediaMetadataCompat

        override fun createCurrentContentIntent(player: Player): PendingIntent? = controller.sessionActivity

        override fun getCurrentContentTitle(player: Player): CharSequence =
            player.mediaMetadata.title ?: player.playingMetadata()?.description?.title ?: ""

        override fun getCurrentContentText(player: Player): CharSequence? =
            player.mediaMetadata.artist ?: player.playingMetadata()?.description?.subtitle

        /**
         * Artwork is returned only synchronously from the tag. The callback is never used, so no
         * image is loaded later.
         */
        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? =
            player.playingMetadata()?.description?.iconBitmap
    }

    private companion object {
        const val CHANNEL_ID = "com.example.android.uamp.NOW_PLAYING"
        const val NOTIFICATION_ID = 0xb339
    }
}
