/*
 * Gives tests one shared ApiServer and a way to wait for work posted to the main looper. The first
 * startServer call builds the server over the nearest stubs/server/data directory and starts it;
 * later calls reuse it but still reset SourceCodeManager.baseUrlOverride, which tests and
 * apiForApp clear afterwards. waitUntil drains the main looper between polls, so callbacks posted
 * there run while it waits.
 */
package com.telsaza.app

import android.os.Looper

import com.google.android.api3.SourceCodeManager
import com.google.android.thecore.HFInstance

import java.io.File

import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubs.server.ApiServer

/** Shared start for tests: the app context, the API stand-in on a free port, waiting on the main looper. */
object TestSupport {
    /**
     * Null until the first startServer call and never cleared, so every later caller gets the same
     * running server.
     */
    private var server: ApiServer? = null

    /** Sets HFInstance.context, starts the stand-in once and points the app's API base URL at it. */
    fun startApi(): ApiServer {
        HFInstance.context = RuntimeEnvironment.getApplication()
        return startServer()
    }

    /**
     * Starts the stand-in once and points the API base URL at it, without the app: a @BeforeClass
     * can run it, so the App that Robolectric creates loads its remote config from the stand-in.
     */
    fun startServer(): ApiServer {
        val running = server ?: ApiServer(dataDir().toPath(), 0).start().also { server = it }
        SourceCodeManager.baseUrlOverride = running.baseUrl()
        return running
    }

    /**
     * A class rule for tests that start the app: the stand-in is running and the app pointed at it
     * before the class's App is created, and the override is dropped after the class.
     */
    val apiForApp = object : ExternalResource() {
        override fun before() {
            startServer()
        }

        override fun after() {
            SourceCodeManager.baseUrlOverride = null
        }
    }

    /** Runs the main looper until [done] holds; fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The check comes after the idle and the done test, so the condition gets at least one
            // look even with a timeout of zero.
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            Thread.sleep(10)
        }
    }

    private fun dataDir(): File {
        // Walks up from the working directory towards the filesystem root and takes the first
        // ancestor holding stubs/server/data, so any directory below that one works as a starting
        // point.
        var dir: File? = File(System.getProperty("user.dir")).absoluteFile
        while (dir != null) {
            File(dir, "stubs/server/data").takeIf { it.isDirectory }?.let { return it }
            dir = dir.parentFile
        }
        error("stubs/server/data not found above ${System.getProperty("user.dir")}")
    }
}
