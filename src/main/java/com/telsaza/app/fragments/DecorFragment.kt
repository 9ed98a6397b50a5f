/*
 * Shows a horizontal strip of decor thumbnails and lets the user pick one. The subclass supplies
 * the decor flow, a snapshot of the decor and the use case that refreshes it. When the view is
 * created, the fragment runs that use case if no items are known yet. It then collects the decor
 * flow twice, once for the item list and once for the loading flag, and collects the app store's
 * selected decor to redraw every row. Each row highlights the selected item, shows a crown on
 * items `components.canAccess` rejects, and loads its image with Glide behind a per-row spinner.
 */
package com.telsaza.app.fragments

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.OurObject
import androidx.room.image
import com.android.ui.helper.UIABaseQuickAdapter
import com.android.ui.helper.setMyNewInstance
import com.android.ui.helper.setOnItemClickMyListener
import com.bumptech.glide.GlideApp
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.ad.interstitial.HFIAManager
import com.telsaza.app.R
import com.telsaza.app.common.flow.ifChanged
import com.telsaza.app.common.state.ext.flowWith
import com.telsaza.app.components.appstate.AppState
import com.telsaza.app.components.components
import com.telsaza.app.components.feature.DecorLoaderUseCase
import com.telsaza.app.databinding.FragmentDecorBinding
import com.telsaza.app.databinding.ThumbnailItemBinding
import com.caltetor.BasedFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

abstract class DecorFragment : BasedFragment<FragmentDecorBinding>() {

    override val vbClazz: KClass<FragmentDecorBinding> = FragmentDecorBinding::class
    /**
     * The adapter is created once per fragment instance, so the same adapter is reattached if the
     * view is recreated.
     */
    val theAdapter = TheAdapter()
    abstract val decorFlow: Flow<AppState.Decor?>
    /**
     * This snapshot is read only for the initial emptiness check; all later updates come from
     * `decorFlow`.
     */
    abstract val decor: AppState.Decor?
    abstract val updatingUseCase: DecorLoaderUseCase.DecorUpdatingUseCase

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = theAdapter

        // `isNullOrEmpty` is true both for a null decor and for an empty or null item list, so any
        // of these starts a refresh.
        if (decor?.items.isNullOrEmpty()) {
            updatingUseCase()
        }
        // Collecting in the view lifecycle scope stops when the view is destroyed, so `binding` is
        // not touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            decorFlow
                .map { it?.items }
                .ifChanged()
                .collect {
                    theAdapter.setMyNewInstance(it)
                }
        }
        // `mapNotNull` drops emissions whose decor or loading flag is null, so the spinner keeps
        // its last state instead of hiding.
        viewLifecycleOwner.lifecycleScope.launch {
            decorFlow
                .mapNotNull { it?.loading }
                .ifChanged()
                .collect {
                    binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
                }
        }

        components.appStore.flowWith(viewLifecycleOwner) { flow ->
            flow.map { it.selectedDecor }
                .ifChanged()
                .collect {
                    // A full rebind is needed because `convert` reads the selection from the store
                    // at bind time; without it the old highlight would remain.
                    theAdapter.notifyDataSetChanged()
                }
        }

        with(HFIAManager) { loadInterstitial() }
    }

    inner class TheAdapter : UIABaseQuickAdapter<OurObject, ThumbnailItemBinding>(ThumbnailItemBinding::class) {
        init {
            setOnItemClickMyListener { adapter, view, position ->
                val selectedDecor = adapter.getItem(position)
                // Items that fail the access check are never passed to the selection use case; the
                // dialog opens instead.
                if (components.canAccess(selectedDecor)) {
                    components.useCases.decorLoaderUseCase.decorSelectionUseCase(selectedDecor)
                } else {
                    FramesDialogFragment().show(parentFragmentManager, "dialogFragment")
                }
            }
        }

        override fun convert(binding: ThumbnailItemBinding, item: OurObject) {
            super.convert(binding, item)
            // The highlight depends on `OurObject` equality with the store's selected decor.
            if (components.appStore.state.selectedDecor == item) {
                binding.root.setBackgroundResource(R.color.colorPrimary)
            } else {
                binding.root.setBackgroundResource(android.R.color.transparent)
            }

            binding.crown.visibility = if (components.canAccess(item)) View.GONE else View.VISIBLE
            // The spinner is shown before each request, and both listener callbacks hide it again.
            // Returning false lets Glide still apply the image or the error to the view.
            binding.progressBar.visibility = View.VISIBLE
            // A null image string gives Glide a null model rather than a parsed `Uri`.
            GlideApp.with(binding.imageView).load(item.image?.let { Uri.parse(it) })
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.progressBar.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.progressBar.visibility = View.GONE
                        return false
                    }
                })
                .into(binding.imageView)
        }
    }

}
