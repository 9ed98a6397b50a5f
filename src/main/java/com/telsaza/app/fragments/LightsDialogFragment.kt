/*
 * Shows a dialog that the user can't cancel, with a three-column grid of lights items from the app
 * store state, and lets the user pick an item or buy the pro product. onViewCreated binds the
 * views and ties two store flows to the view lifecycle: one fills the adapter, the other drives
 * the refresh spinner. It then starts a load through the decor loader use case. Every close,
 * whether from the close button or from picking an item, goes through the overridden dismiss and
 * the interstitial step.
 */
package com.telsaza.app.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.room.OurObject
import androidx.room.image

import com.android.ui.helper.UIABaseQuickAdapter
import com.android.ui.helper.setMyNewInstance
import com.android.ui.helper.setOnItemClickMyListener
import com.bumptech.glide.GlideApp
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.ad.interstitial.HFIAManager
import com.telsaza.app.common.flow.ifChanged
import com.telsaza.app.common.state.ext.flowWith
import com.telsaza.app.components.components
import com.telsaza.app.databinding.FragmentFramesBinding
import com.telsaza.app.databinding.FrameItemBinding
import com.caltetor.BasedDialogFragment

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

class LightsDialogFragment : BasedDialogFragment<FragmentFramesBinding>() {

    override fun getTheme(): Int = com.google.android.thecore.R.style.DialogTheme

    val adapter = TheAdapter()
    init {
        // Back presses and outside taps can't close the dialog, so closing goes only through the
        // dismiss override.
        setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
            recyclerView.adapter = adapter
            close.setOnClickListener { dismiss() }
            pro.setOnClickListener {
                components.useCases.billingUseCase.purchaseProInAppProduct(this@LightsDialogFragment)
            }
        }

        // map keeps null, so a state with no lights gives a null list to setMyNewInstance.
        components.appStore.flowWith(viewLifecycleOwner) { flow ->
            flow.map { state ->
                state.lights?.items
            }.ifChanged().collect { items ->
                adapter.setMyNewInstance(items)
            }
        }

        // mapNotNull skips states with no lights, so the spinner keeps its last value then.
        components.appStore.flowWith(viewLifecycleOwner) { flow ->
            flow.mapNotNull { state ->
                state.lights?.loading
            }.ifChanged().collect { loading ->
                binding.swipeRefreshLayout.isRefreshing = loading
            }
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            reload()
        }

        // Runs on each view creation, not only on pull-to-refresh.
        reload()

        with(HFIAManager) { loadInterstitial() }
    }



    private fun reload() {
        components.useCases.decorLoaderUseCase.lightsUpdatingUseCase.invoke()
    }

    inner class TheAdapter :
        UIABaseQuickAdapter<OurObject, FrameItemBinding>(FrameItemBinding::class) {
        override fun convert(binding: FrameItemBinding, item: OurObject) {
            super.convert(binding, item)
            binding.apply {
                // Both badges are hidden for every item, and access is checked only when an item
                // is tapped.
                crown.isVisible = false
                unlock.isVisible = false
                // A null image gives Glide a null model instead of a parsed Uri.
                GlideApp.with(imageView).load(item.image?.let { Uri.parse(it) })
                    .transition(DrawableTransitionOptions.withCrossFade()).into(imageView)
            }
        }

        init {
            setOnItemClickMyListener { adapter, _, position ->
                val item = adapter.getItem(position)
                // Items that pass canAccess are selected and close the dialog, and all others
                // start the pro purchase.
                if (components.canAccess(item)) {
                    components.useCases.decorLoaderUseCase.decorSelectionUseCase.invoke(item)
                    dismiss()
                } else {
                    components.useCases.billingUseCase.purchaseProInAppProduct(this@LightsDialogFragment)
                }
            }
        }
    }

    // Loads and shows an interstitial ad, closing the dialog once it is done.
    override fun dismiss() {
        with(HFIAManager) {
            loadInterstitial()
            showInterstitial {
                // The dialog closes only when showInterstitial runs this callback.
                super.dismiss()
            }
        }
    }
}
