package com.caltetor

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.AndroidViewModel
import androidx.viewbinding.ViewBinding
import com.Config
import com.android.ui.helper.createViewBinding
import com.android.ui.helper.getTypeParameterKClass
import com.google.android.thecore.HFUiHelper

/**
 * The app's dialogs. The binding class is taken from the subclass's type argument, as in
 * [ViewBindingActivity]; the binding lives between onCreateView and onDestroyView.
 */
abstract class BasedDialogFragment<BINDING : ViewBinding> : DialogFragment() {
    private var mBinding: BINDING? = null
    val binding get() = mBinding!!

    /** Shared by every dialog of the hosting activity. */
    val activityViewModel: ActivityViewModel by activityViewModels()

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater's context carries the dialog's theme.
        mBinding = this::class.getTypeParameterKClass<BINDING>(ViewBinding::class)
            .createViewBinding(inflater.context, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    /** Returns silently when the host can't be used or is not a [BasedActivity]. */
    fun showRatingDialog(@LayoutRes layoutId: Int) {
        val activity = (HFUiHelper.isOkForInteraction(this) ?: return) as? BasedActivity<*> ?: return
        activity.showRatingDialog(layoutId)
    }
}

/** The application that owns the app's remote config. */
interface RemoteConfigOwner {
    val remoteConfig: Config
}

class ActivityViewModel(application: Application) : AndroidViewModel(application) {
    /** The app's one remote config, the same that its Application hands to the ad elements. */
    val remoteConfig: Config get() = (getApplication<Application>() as RemoteConfigOwner).remoteConfig
}
