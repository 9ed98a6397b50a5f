/*
 * Sets the splash base class's delay to 1000 ms and its next screen to MainActivity.
 */
package com.telsaza.app

/** The launcher: shows the splash, then opens the main screen. */
class SplashActivity : com.mopub.mobileads.SplashActivity() {
    override var theDelay: Long = 1000L

    init {
        theClass = MainActivity::class.java
    }
}
