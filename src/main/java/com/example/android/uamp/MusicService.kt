/*
 * A media browser service that owns a single ExoPlayer, publishes it through a MediaSession, and
 * keeps a playback notification and the service's foreground state in step with the player.
 * onCreate builds the session, an optional notification manager and a UPlaybackPreparer, whose two
 * callbacks replace the playlist or insert into it. It then hands the player to
 * MediaSessionConnector and MSTimer. PlayerEventListener shows or hides the notification as the
 * player state changes, and PlayerNotificationListener enters or leaves foreground as the
 * notification is posted or cancelled. Registered features and the error list live in the
 * companion object, so all instances of the service share them.
 */
package com.example.android.uamp

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat

import com.example.android.uamp.ext.toMediaSource
import com.example.android.uamp.timer.MSTimer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ShuffleOrder
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.util.Clock
import com.google.android.thecore.HFInstance

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

open class MusicService : MediaBrowserServiceCompat() {
    /**
     * Created eagerly so that the same instance added in the exoPlayer builder is the one removed
     * in onDestroy.
     */
    private val playerListener = PlayerEventListener()

    companion object {
        // The GET_PLAYER action makes onBind return a VideoServiceBinder instead of the media
        // browser binder, and BIND_AUTO_CREATE creates the service if it is not running.
        fun bindToGetPlayer(activity: Activity, connection: MyServiceConnection) {
            Intent(activity, MusicService::class.java).run {
                action = "GET_PLAYER"
                activity.bindService(this, connection, Context.BIND_AUTO_CREATE)
            }
        }

        // Every error the player reports is appended here, and nothing in this class removes
        // entries.
        val exceptions = ArrayList<PlaybackException>()

        // A HashSet, so adding the same feature twice keeps one entry; this class never removes
        // features, so they carry over to later service instances.
        private val theFeatures = HashSet<TheFeature>()

        fun addFeature(theFeature: TheFeature) {
            theFeatures.add(theFeature)
        }
    }

    /**
     * Callbacks run on the main thread in a coroutine launched for each feature and each player
     * event, so they run after the listener returns, not inline.
     */
    interface TheFeature {
        fun onMediaItemTransition(theMusicService: MusicService, mediaItem: MediaItem?, reason: Int)

        fun onEvents(theMusicService: MusicService, player: Player, events: Player.Events)
    }

    /**
     * Configure ExoPlayer to match the audio attr
     */
    val exoPlayer: ExoPlayer by lazy {
        // Passing true to setAudioAttributes lets the player manage audio focus itself for media
        // playback.
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
        // Lazy preparation defers loading a source until it is needed, and
        // handleAudioBecomingNoisy pauses playback when audio output becomes noisy, such as when
        // headphones are unplugged.
        ExoPlayer.Builder(this)
            .setRenderersFactory(DefaultRenderersFactory(this))
            .setTrackSelector(DefaultTrackSelector(this))
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory, DefaultExtractorsFactory()))
            .setLoadControl(DefaultLoadControl())
            .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(this))
            .setAnalyticsCollector(DefaultAnalyticsCollector(Clock.DEFAULT))
            .setAudioAttributes(audioAttributes, true)
            .setUseLazyPreparation(true).setHandleAudioBecomingNoisy(true)
            .build().also {
                it.addListener(playerListener)
            }
    }

    /**
     * Used by [exoPlayer]'s media source factory and when building media sources for the playlist
     */
    private val dataSourceFactory: DefaultDataSource.Factory by lazy {
        // DefaultDataSource handles local schemes such as file, asset and content itself, and
        // sends other URIs to the UHttpDataSource factory.
        DefaultDataSource.Factory(this, UHttpDataSource.Factory())
    }

    private lateinit var mediaSession: MediaSessionCompat

    private lateinit var mediaSessionConnector: MediaSessionConnector

    private lateinit var playbackPreparer: UPlaybackPreparer

    /**
     * Stays null when the foreground service permission is missing on Android P and above, so
     * every use goes through a safe call.
     */
    private var notificationManager: UNotificationManager? = null

    /**
     * Records whether startForeground has been called, so onNotificationPosted promotes the
     * service only once until it leaves foreground.
     */
    private var isForegroundService = false

    override fun onCreate() {
        super.onCreate()
        // Opens the app's launch activity from the session; the result is null if the package has
        // no launch intent, and FLAG_IMMUTABLE is used only from M onward.
        val intent = packageManager?.getLaunchIntentForPackage(packageName)?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(this, 0, it, 0)
            }
        }
        mediaSession = MediaSessionCompat(this, "MusicService").apply {
            setSessionActivity(intent)
            isActive = true
        }
        // Publishing the token lets MediaBrowser clients connect to this session.
        sessionToken = mediaSession.sessionToken
        // Below P no FOREGROUND_SERVICE permission is needed; from P onward the notification, and
        // so foreground playback, is set up only when HFInstance reports that the permission was
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || HFInstance.gotPermission(Manifest.permission.FOREGROUND_SERVICE)) {
            notificationManager = UNotificationManager(this, mediaSession.sessionToken, PlayerNotificationListener())
        }
        // The first callback replaces the whole playlist. For example, with three items and
        // itemToPlay 1, it adds three sources, builds a shuffle order of length 3, seeks to index
        // 1 at its default position and prepares.
        playbackPreparer = UPlaybackPreparer(mediaSession, { newPlaylist, itemToPlay, playWhenReady, _ ->
            exoPlayer.playWhenReady = playWhenReady

            // Stopping and clearing first keeps old items out of the new list, and the zero-length
            // shuffle order matches the now empty playlist.
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
            exoPlayer.setShuffleOrder(ShuffleOrder.DefaultShuffleOrder(0))

            newPlaylist.forEach { metadataCompat ->
                exoPlayer.addMediaSource(metadataCompat.toMediaSource(dataSourceFactory))
            }

            // The shuffle order must hold as many elements as there are items, so it is rebuilt
            // after all sources are added.
            exoPlayer.setShuffleOrder(ShuffleOrder.DefaultShuffleOrder(exoPlayer.mediaItemCount))
            exoPlayer.seekTo(itemToPlay, C.TIME_UNSET)
            exoPlayer.prepare()
        }, { metadataCompatList ->
            var firstItemIndex = 0

            if (exoPlayer.mediaItemCount > 0) {
                firstItemIndex = exoPlayer.currentMediaItemIndex + 1
            }

            metadataCompatList.forEach { metadataCompat ->
                exoPlayer.addMediaSource(firstItemIndex, metadataCompat.toMediaSource(dataSourceFactory))
            }

            // The shuffle order is rebuilt because its length must equal the new item count.
            exoPlayer.setShuffleOrder(ShuffleOrder.DefaultShuffleOrder(exoPlayer.mediaItemCount))
            firstItemIndex
        })

        mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
            // Session metadata comes from DefaultMediaMetadataProvider, which reads through the
            // session's own controller.
            setMediaMetadataProvider(DefaultMediaMetadataProvider(this.mediaSession.controller))
            setPlaybackPreparer(playbackPreparer)
            // The same UPlaybackPreparer serves as both the playback preparer and the queue
            // navigator.
            setQueueNavigator(playbackPreparer)
            // Only HALT is handled here; returning false for any other command tells the connector
            // this receiver did not take it.
            registerCustomCommandReceiver { player, command, extras, cb ->
                when (command) {
                    "HALT" -> {
                        // HALT empties and stops the player, leaves foreground and removes the
                        // notification, asks the service to stop, detaches MSTimer and clears
                        // UMediaMetadataProcessor.
                        player.clearMediaItems()
                        player.stop()
                        stopForeground(true)
                        stopSelf()
                        MSTimer.setExoPlayer(null)
                        UMediaMetadataProcessor.clear()
                    }
                    else -> {
                        return@registerCustomCommandReceiver false
                    }
                }

                true
            }

            // setPlayer comes last, after the preparer, navigator and command receiver are in
            // place.
            setPlayer(exoPlayer)
        }

        notificationManager?.showNotificationForPlayer(exoPlayer)
        // MSTimer receives this player here, and each teardown path below sets it back to null.
        MSTimer.setExoPlayer(exoPlayer)
    }

    /**
     * When the task is swiped away, playback stops and the notification is hidden, but the service
     * itself is not stopped here.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        exoPlayer.stop()
        notificationManager?.hideNotification()
        MSTimer.setExoPlayer(null)
        UMediaMetadataProcessor.clear()
    }

    /**
     * The session is deactivated before release, and the listener is removed before the player is
     * released so that the release does not call back into this service.
     */
    override fun onDestroy() {
        MSTimer.setExoPlayer(null)
        mediaSession.run {
            isActive = false
            release()
        }
        MSTimer.setExoPlayer(null)
        notificationManager?.hideNotification()
        UMediaMetadataProcessor.clear()
        exoPlayer.removeListener(playerListener)
        exoPlayer.release()
        super.onDestroy()
    }


    /**
     * Returning an empty [BrowserRoot] rather than null so that clients can connect
     * and [onLoadChildren] can be called
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        // Every client gets the same root id, and onLoadChildren answers any parent with an empty
        // list.
        return BrowserRoot("@empty@", rootHints)
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(ArrayList())
    }

    override fun onBind(intent: Intent?): IBinder? {
        // GET_PLAYER binds get an in-process binder; any other bind goes to the media browser
        // binder.
        return if (intent?.action == "GET_PLAYER") {
            VideoServiceBinder()
        } else {
            super.onBind(intent)
        }
    }

    private inner class PlayerNotificationListener : PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
            // Only ongoing notifications promote the service. startForegroundService marks it as
            // started, so it outlives its bindings, before startForeground attaches the
            // notification; from Q onward the media playback type is passed.
            if (ongoing && !isForegroundService) {
                ContextCompat.startForegroundService(
                    applicationContext,
                    Intent(applicationContext, this@MusicService.javaClass)
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(
                        notificationId, notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                    )
                } else {
                    startForeground(notificationId, notification)
                }
                isForegroundService = true
            }
        }

        /**
         * Cancelling the notification leaves foreground, removes the notification and stops the
         * service.
         */
        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            stopForeground(true)
            isForegroundService = false
            stopSelf()
        }
    }

    private inner class PlayerEventListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // Buffering or ready shows the notification; idle or ended hides it.
            if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) {
                notificationManager?.showNotificationForPlayer(exoPlayer)
                if (playbackState == Player.STATE_READY) {
                    // When playing/paused state is changed, make the service
                    // foreground (audio playing) or background (paused) so it
                    // can be killed if the OS needs to clear resources.
                    // When playback is stopped, [ExoPlayer] notification will be
                    // hidden, set the foreground service state to background only
                    // when the playback is not stopped.
                    if (!exoPlayer.playWhenReady) {
                        // Passing false keeps the notification visible while paused, even though
                        // the service can now be killed.
                        stopForeground(false)
                        isForegroundService = false
                    }
                }
            } else {
                notificationManager?.hideNotification()
            }
        }

        // Pausing or playing while ready changes only playWhenReady: take the same branch.
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) =
            onPlaybackStateChanged(exoPlayer.playbackState)

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)

            // Each feature gets its own coroutine on a new MainScope, and HashSet gives no fixed
            // order among features.
            theFeatures.forEach { theFeature ->
                MainScope().launch {
                    theFeature.onMediaItemTransition(this@MusicService, mediaItem, reason)
                }
            }
        }

        override fun onEvents(player: Player, events: Player.Events) {
            super.onEvents(player, events)

            // These are dispatched the same way as media item transitions: one main-thread
            // coroutine per feature.
            theFeatures.forEach { theFeature ->
                MainScope().launch {
                    theFeature.onEvents(this@MusicService, player, events)
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            // Each error goes to ULazyLoadingProcessor and is then recorded in the shared
            // exceptions list.
            ULazyLoadingProcessor.handleErrorOfPlayerService(error)
            exceptions.add(error)
        }
    }

    /**
     * Returned for GET_PLAYER binds; it gives the bound activity the same player instance that the
     * session controls.
     */
    inner class VideoServiceBinder : Binder() {
        fun getExoPlayerInstance(): ExoPlayer {
            return exoPlayer
        }
    }
}
