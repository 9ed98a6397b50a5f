/*
 * Shows a MaterialDialog from a coroutine and suspends until the dialog is dismissed. It then
 * returns which action button was pressed and whether the dialog was cancelled. The Fragment and
 * activity versions only choose a lifecycle owner and pass the dialog on to the dialog version.
 * That version records button, cancel and dismiss events in local flags before it shows the
 * dialog.
 */
package com.android.ui.helper

import android.view.View
import android.widget.Button
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.hasActionButton
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onDismiss
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * <pre>
 * desc   : About MaterialDialog Ext
</pre> *
 */
fun <T : View> T.isVisible(): Boolean {
    // A visible Button also needs non-blank text, so a button whose text is only spaces reports
    // false.
    return if (this is Button) {
        visibility == View.VISIBLE && text.trim().isNotBlank()
    } else visibility == View.VISIBLE
}

/**
 * The default owner is the fragment's view lifecycle, so the dialog closes when the view is
 * destroyed, even if the fragment itself lives on.
 */
suspend fun Fragment.suspendShow(dialog: MaterialDialog, lifecycleOwner: LifecycleOwner = viewLifecycleOwner): MaterialDialogResult {
    return dialog.suspendShow(lifecycleOwner)
}

suspend fun ComponentActivity.suspendShow(dialog: MaterialDialog, lifecycleOwner: LifecycleOwner = this): MaterialDialogResult {
    return dialog.suspendShow(lifecycleOwner)
}

suspend fun MaterialDialog.suspendShow(lifecycleOwner: LifecycleOwner? = null) = suspendCancellableCoroutine<MaterialDialogResult> { cont ->
    var positive = false
    var negative = false
    var isCanceled = false

    // A flag is set only for buttons the dialog already has, so a dialog with no negative button
    // always reports negative as false.
    if (hasActionButton(WhichButton.POSITIVE)) {
        positiveButton(null, null) { positive = true }
    }

    if (hasActionButton(WhichButton.NEGATIVE)) {
        negativeButton(null, null) { negative = true }
    }

    // Cancelling runs the cancel callback before dismissal, so isCanceled is already true when the
    // result is built here.
    this.onDismiss {
        if (cont.isActive) cont.resume(MaterialDialogResult(positive, negative, isCanceled))
    }

    this.onCancel { isCanceled = true }

    // Coroutine cancellation cancels the dialog, and the isActive check above then stops a second
    // resume.
    cont.invokeOnCancellation { cancel() }

    // A destroyed owner dismisses the dialog, so it never outlives its host.
    lifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = dismiss()
    })

    show()
}
