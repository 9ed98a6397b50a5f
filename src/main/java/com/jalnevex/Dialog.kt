/*
 * A DialogFragment whose layout id travels in its arguments. It must be made through newInstance,
 * because onCreateView reads the id back with requireArguments and throws when there are none.
 * After inflation the two optional buttons get their click listeners.
 */
package com.jalnevex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.thecore.HFPlayStore

/**
 * A dialog showing a given layout. Its `@android:id/button1` opens this app's store page and
 * `@android:id/button2` closes it; both close the dialog.
 */
class Dialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(requireArguments().getInt(LAYOUT_ID), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // findViewById returns null for a missing id, so a layout without either button simply
        // gets no listener for it.
        view.findViewById<View>(android.R.id.button1)?.setOnClickListener {
            // The store opens before dismiss, while requireContext still has an attached fragment.
            HFPlayStore.openInStore(requireContext())
            dismiss()
        }
        view.findViewById<View>(android.R.id.button2)?.setOnClickListener { dismiss() }
    }

    companion object {
        private const val LAYOUT_ID = "LAYOUT_ID"

        /**
         * Kept in the arguments, the id comes back when the fragment is recreated, e.g. after
         * rotation.
         */
        fun newInstance(@LayoutRes layoutId: Int): Dialog =
            Dialog().apply { arguments = bundleOf(LAYOUT_ID to layoutId) }
    }
}
