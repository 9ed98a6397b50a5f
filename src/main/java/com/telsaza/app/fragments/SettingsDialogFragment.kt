/*
 * Wires the settings dialog's buttons: close dismisses it, while rate and share hand the work to
 * HFPlayStore. Feedback and pp read the remote config keys "EMAIL" and "PP" and act only when the
 * value is non-null.
 */
package com.telsaza.app.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View

import com.google.android.thecore.HFInstance
import com.google.android.thecore.HFPlayStore
import com.telsaza.app.databinding.FragmentSetsBinding
import com.caltetor.BasedDialogFragment

class SettingsDialogFragment : BasedDialogFragment<FragmentSetsBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.close.setOnClickListener {
            dismiss()
        }

        binding.rate.setOnClickListener {
            HFPlayStore.openInStore(requireContext())
        }

        binding.share.setOnClickListener {
            HFPlayStore.shareThisApp(requireActivity())
        }

        binding.feedback.setOnClickListener {
            // When remote config returns null for "EMAIL", the click does nothing. Otherwise the
            // string goes unchanged to HFInstance.sendEmail.
            activityViewModel.remoteConfig.getString("EMAIL")?.let {
                HFInstance.sendEmail(it)
            }
        }

        binding.pp.setOnClickListener {
            activityViewModel.remoteConfig.getString("PP")?.let {
                // The config string is parsed into a Uri with no validation before it is opened.
                HFPlayStore.openInChrome(requireContext(), Uri.parse(it))
            }
        }
    }
}
