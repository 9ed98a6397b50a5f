/*
 * Builds picture-in-picture parameters from a video size and a source hint, clamps the aspect
 * ratio and asks the activity to enter the mode. Every unsupported case becomes false.
 */
package androidx.coordinatorlayout.widget

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.util.Rational
import android.util.Size

/**
 * Picture-in-picture entry for the bottom sheet's player.
 */
object PIPFeature {
    // The platform rejects aspect ratios outside 1:2.39 .. 2.39:1.
    private val MIN_RATIO = Rational(100, 239)
    private val MAX_RATIO = Rational(239, 100)

    /**
     * Enters picture-in-picture with [size]'s aspect ratio (clamped to what the platform takes)
     * and [sourceRectHint] as the area that animates into the window. Returns false where the
     * device has no picture-in-picture (before Android O, or without the feature).
     */
    fun enterPipModeCompat(activity: Activity, size: Size, sourceRectHint: Rect): Boolean {
        // The check also guards PictureInPictureParams.Builder, which exists only from Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
            !activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) return false
        val builder = PictureInPictureParams.Builder().setSourceRectHint(sourceRectHint)
        // A zero or negative dimension sets no ratio, which leaves the platform's default.
        if (size.width > 0 && size.height > 0) {
            var ratio = Rational(size.width, size.height)
            // Example: 720x1920 gives about 0.375, below 100/239, so 100/239 is used; 3840x1080
            // gives about 3.56 and becomes 239/100.
            if (ratio < MIN_RATIO) ratio = MIN_RATIO
            if (ratio > MAX_RATIO) ratio = MAX_RATIO
            builder.setAspectRatio(ratio)
        }
        return try {
            activity.enterPictureInPictureMode(builder.build())
        } catch (e: IllegalStateException) {
            // The activity does not declare android:supportsPictureInPicture.
            false
        }
    }
}
