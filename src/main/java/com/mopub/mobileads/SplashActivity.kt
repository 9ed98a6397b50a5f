/*
 * Shows a splash screen that waits 500 ms plus theDelay, then opens theClass and finishes.
 * onCreate posts a first callback, which posts the launch on the same main-thread Handler, and
 * onDestroy removes every pending callback.
 */
package com.mopub.mobileads

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.api3.SourceCodeManager
import com.google.android.thecore.HFUiHelper

/**
 * Splash screen that opens [theClass] after [theDelay] milliseconds and then finishes itself.
 */
open class SplashActivity : AppCompatActivity() {

    protected var theClass : Class<out AppCompatActivity>? = null
    /**
     * With the default 0 the total wait is about 500 ms.
     */
    protected open var theDelay : Long = 0L

    private var timeoutHandler: Handler? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SourceCodeManager.clearAll()

        // Clears queued callbacks first so only one launch stays pending.
        val openNextScreen : ()->Unit = {
            timeoutHandler?.removeCallbacksAndMessages(null)
            timeoutHandler?.postDelayed({
                // Launches only when this returns non-null, and finishes that returned object.
                HFUiHelper.isOkForInteraction(this)?.let {

                    // A null theClass only finishes the splash.
                    theClass?.let { theClass ->
                        val theIntent = Intent(it, theClass)
                        startActivity(theIntent)
                    }
                    it.finish()
                }

            }, theDelay)
        }

        // run the block once after 500ms
        timeoutHandler = Handler(Looper.getMainLooper())
        timeoutHandler?.postDelayed({
            openNextScreen()
        }, 500)

    }

    override fun onDestroy() {

        // Prevents a queued launch from firing after destruction.
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null

        super.onDestroy()
    }

}
