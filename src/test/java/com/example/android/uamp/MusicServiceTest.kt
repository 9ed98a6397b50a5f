/*
 * Robolectric tests of MusicService's session handling: preparing a playlist, adding to the queue,
 * foreground changes on play, pause and halt, binding for the player, and error reporting. setUp
 * creates the service and pulls the framework session callback out of it by reflection, and the
 * tests call that callback directly. Tracks are real silent WAV files put into
 * UMediaMetadataProcessor, which ExoPlayer loads on its own thread; runUntil waits for that.
 */
package com.example.android.uamp

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.thecore.HFInstance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MusicServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ServiceController<MusicService>
    private val service get() = controller.get()
    /**
     * The session's framework callback, called as the system would deliver a controller's call:
     * under Robolectric no controller is linked to a session.
     */
    private lateinit var session: MediaSession.Callback

    @Before
    fun setUp() {
        HFInstance.context = app
        // exceptions lives on MusicService rather than on an instance, so it is emptied to keep
        // one test's errors out of the next.
        MusicService.exceptions.clear()
        // Granted up front so the service may go into the foreground when playback starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.FOREGROUND_SERVICE)
        controller = Robolectric.buildService(MusicService::class.java).create()
        // Three reflective hops: the service's private mediaSession, the framework MediaSession's
        // mCallback holder, and that holder's own mCallback, the MediaSession.Callback the tests
        // call.
        val compat = MusicService::class.java.getDeclaredField("mediaSession")
            .apply { isAccessible = true }.get(service) as MediaSessionCompat
        val handler = MediaSession::class.java.getDeclaredField("mCallback")
            .apply { isAccessible = true }.get(compat.mediaSession)
        session = handler.javaClass.getDeclaredField("mCallback")
            .apply { isAccessible = true }.get(handler) as MediaSession.Callback
    }

    @After
    fun tearDown() {
        controller.destroy()
        // Metadata put into the processor would outlive the test, so it is cleared along with the
        // service.
        UMediaMetadataProcessor.clear()
    }

    /** Small valid WAV files (silence) named after their ids, kept by the processor. */
    private fun tracks(vararg ids: String, samples: Int = 800): ArrayList<String> = UMediaMetadataProcessor.put(ids.map { id ->
        val file = File(app.cacheDir, "$id.wav").apply { writeBytes(wav(samples)) }
        MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Track $id")
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, file.toURI().toString())
            .build()
    })

    /**
     * A 44-byte PCM WAV header followed by zeroed samples: mono, 8000 Hz, 16 bits, so the byte
     * rate is 16000 and the block align 2. With 800 samples the file is 1644 bytes, the RIFF size
     * is 1636 and it lasts a tenth of a second.
     */
    private fun wav(samples: Int = 800): ByteArray = java.nio.ByteBuffer.allocate(44 + samples * 2)
        .order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + samples * 2); put("WAVEfmt ".toByteArray())
            putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(samples * 2)
        }.array()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles with the paused clock moving on until [done]: the player's thread runs its timed work only then. */
    private fun runUntil(done: () -> Boolean) {
        // A wall-clock deadline, since the looper's clock is paused; a stuck wait throws
        // IllegalStateException with Timed out after ten seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "Timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun ids(player: Player) = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId }

    private fun prepare(playlist: ArrayList<String>, start: String) {
        // The whole playlist rides in the extras under EXTRA_MEDIA_IDS, while the first argument
        // picks the item that becomes current.
        session.onPrepareFromMediaId(start, Bundle().apply {
            putStringArrayList(UPlaybackPreparer.EXTRA_MEDIA_IDS, playlist)
        })
        idle()
    }

    @Test
    fun bindingForThePlayerHandsTheServicesPlayer() {
        val intent = Intent(app, MusicService::class.java).setAction("GET_PLAYER")
        // Without this, Robolectric has no binder to return for the GET_PLAYER intent, and the
        // connection would never be called.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, MusicService::class.java), service.onBind(intent)
        )
        var handed: Any? = null
        val connection = MyServiceConnection { handed = it }
        MusicService.bindToGetPlayer(Robolectric.buildActivity(Activity::class.java).setup().get(), connection)
        idle()
        // The same instance, not just an equal player: the connection must receive the service's
        // own exoPlayer.
        assertSame(service.exoPlayer, handed)
    }

    @Test
    fun preparingAPlaylistPutsItInOrderWithTheChosenItemCurrent() {
        val transitions = ArrayList<String?>()
        MusicService.addFeature(object : MusicService.TheFeature {
            override fun onMediaItemTransition(theMusicService: MusicService, mediaItem: MediaItem?, reason: Int) {
                transitions.add(mediaItem?.mediaId)
            }

            override fun onEvents(theMusicService: MusicService, player: Player, events: Player.Events) = Unit
        })
        prepare(tracks("a", "b", "c"), "b")
        val player = service.exoPlayer
        assertEquals(listOf("a", "b", "c"), ids(player))
        assertEquals(1, player.currentMediaItemIndex)
        assertEquals("b", transitions.last())
    }

    @Test
    fun addingToTheQueueInsertsAfterTheCurrentItem() {
        prepare(tracks("a", "b", "c"), "b")
        var index = 0
        session.onCommand(UPlaybackPreparer.COMMAND_ADD_TO_QUEUE, Bundle().apply {
            putStringArrayList(UPlaybackPreparer.EXTRA_MEDIA_IDS, tracks("x", "y"))
        }, object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                index = resultCode
            }
        })
        idle()
        // Both new items go right after b; the order y, x shows each was placed at index 2 in
        // turn, and the receiver got 2 as its result code.
        assertEquals(listOf("a", "b", "y", "x", "c"), ids(service.exoPlayer))
        assertEquals(2, index)
    }

    @Test
    fun playingGoesForegroundPauseLeavesItAndHaltClearsAndStops() {
        // Ten seconds each, so the track is still playing when it is paused.
        session.onPlayFromMediaId("a", Bundle().apply { putStringArrayList(UPlaybackPreparer.EXTRA_MEDIA_IDS, tracks("a", "b", samples = 80_000)) })
        idle()
        assertEquals("Track a", shadowOf(service).lastForegroundNotification?.extras?.getCharSequence("android.title")?.toString())
        // Waits until a has loaded, so the pause below hits a track that is really playing.
        runUntil { service.exoPlayer.playbackState == Player.STATE_READY }
        session.onPause()
        idle()
        assertTrue(shadowOf(service).isForegroundStopped)
        session.onPlay()
        idle()
        assertFalse(shadowOf(service).isForegroundStopped)
        session.onCommand("HALT", null, null)
        idle()
        assertEquals(0, service.exoPlayer.mediaItemCount)
        assertEquals(Player.STATE_IDLE, service.exoPlayer.playbackState)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun aPlayerErrorLandsInExceptions() {
        // The URI points at a file that is never written, so loading it fails with a
        // file-not-found IO error on the player's thread.
        val missing = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "gone")
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, File(app.cacheDir, "gone.mp3").toURI().toString())
            .build()
        prepare(UMediaMetadataProcessor.put(listOf(missing)), "gone")
        runUntil { MusicService.exceptions.isNotEmpty() }
        // single also checks that exactly one exception was recorded.
        assertEquals(PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND, MusicService.exceptions.single().errorCode)
    }
}
