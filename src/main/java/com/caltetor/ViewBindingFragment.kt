/*
 * Base fragment that inflates a binding of the class in vbClazz in onCreateView and clears it in
 * onDestroyView, so binding works only while the view exists. An OurObject travels under the "id"
 * argument key: putIdArg and navigate write it, and requiredIdArguments reads it back. Other
 * helpers start activities, attach workers and pass rating-dialog requests to an
 * AbstractMainActivity host.
 */
package com.caltetor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.room.OurObject
import androidx.room.title
import androidx.viewbinding.ViewBinding
import com.android.ui.helper.createViewBinding
import com.google.android.api3.BaseWorker
import com.google.android.api3.Worker
import com.google.android.thecore.HFUiHelper
import kotlin.reflect.KClass

abstract class ViewBindingFragment<BINDING : ViewBinding> : Fragment() {
    private var mBinding: BINDING? = null
    val binding get() = mBinding!!
    /**
     * Cached after the first read, so a later putIdArg is not seen; throws if arguments or the id
     * are absent.
     */
    val requiredIdArguments: OurObject by lazy {
        requireArguments().getObject<OurObject>("id")!!
    }

    abstract val vbClazz: KClass<BINDING>
    fun putIdArg(obj: OurObject) {
        // Keeps an existing arguments Bundle so its other keys survive.
        arguments = (arguments ?: Bundle()).apply {
            putObject("id", obj)
        }
    }

    @UiThread
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = vbClazz.createViewBinding(requireContext(), container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    /**
     * T only supplies the default; an explicit aClass wins.
     */
    protected inline fun <reified T : Activity> startActivity(aClass: Class<out Activity> = T::class.java) {
        requireActivity().apply {
            startActivity(Intent(this, aClass))
        }
    }

    fun <T : Worker<RES>, RES : BaseWorker.Response> T.attach(): T {
        attach(this@ViewBindingFragment)
        return this
    }

    /**
     * Without an id, navigation passes no arguments at all, so title is not sent either.
     */
    protected fun navigate(
        resId: Int,
        id: OurObject?,
        title: String? = id?.title
    ) {
        if (id != null)
            findNavController().navigate(resId, Bundle().apply {
                putObject("id", id)
                putString("title", title)
            })
        else findNavController().navigate(resId)
    }

    fun showRatingDialog(layoutId: Int) {
        // Returns silently when HFUiHelper.isOkForInteraction gives null or the host is not an
        // AbstractMainActivity.
        val activity = (HFUiHelper.isOkForInteraction(this) ?: return) as? AbstractMainActivity<*> ?: return
        activity.showRatingDialog(layoutId)
    }
}
