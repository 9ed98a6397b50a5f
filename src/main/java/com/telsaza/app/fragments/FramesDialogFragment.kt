/*
 * Shows frame items in a three-column grid inside a dialog that is not cancelable, with the items
 * taken from the app store's frames state. Tapping an item the user can access passes it to the
 * decor selection use case and closes the dialog. Tapping a locked item starts the pro purchase
 * instead. The frames loading flag drives the swipe-refresh spinner, and both opening the view and
 * pulling to refresh call reload. Each row's unlock button runs wannaUnlock behind a blocking
 * spinner, then rebinds the list.
 */
package com.telsaza.app.fragments

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.room.OurObject
import androidx.room.image
import com.android.ui.helper.UIABaseQuickAdapter
import com.android.ui.helper.setMyNewInstance
import com.android.ui.helper.setOnItemChildClickMyListener
import com.android.ui.helper.setOnItemClickMyListener
import com.bumptech.glide.GlideApp
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.ad.interstitial.HFIAManager
import com.kaopiz.kprogresshud.KProgressHUD
import com.telsaza.app.common.flow.ifChanged
import com.telsaza.app.common.state.ext.flowWith
import com.telsaza.app.components.components
import com.telsaza.app.databinding.FrameItemBinding
import com.telsaza.app.databinding.FragmentFramesBinding
import com.caltetor.BasedDialogFragment
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

class FramesDialogFragment : BasedDialogFragment<FragmentFramesBinding>() {
    init {
        // Back presses and outside taps do not close the dialog, so the close button and a
        // successful selection call dismiss themselves.
        setCancelable(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ComponentDialog(requireContext(), theme)
    }

    /**
     * The adapter is created with the fragment rather than with the view. It is inner so its
     * listeners can reach components and dismiss.
     */
    val adapter = TheAdapter()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = adapter

        binding.close.setOnClickListener {
            dismiss()
        }

        binding.pro.setOnClickListener {
            components.useCases.billingUseCase.purchaseProInAppProduct(
                lifecycleOwner = this
            )
        }

        // map keeps null, so a missing frames state still reaches the adapter as null items,
        // unlike the loading flow below.
        components.appStore.flowWith(viewLifecycleOwner) { flow ->
            flow.map { it.frames?.items }.ifChanged().collect {
                adapter.setMyNewInstance(it)
            }
        }
        // mapNotNull means a missing frames state leaves the spinner as it was instead of changing
        // it.
        components.appStore.flowWith(viewLifecycleOwner) { flow ->
            flow.mapNotNull { it.frames?.loading }.ifChanged().collect {
                binding.swipeRefreshLayout.isRefreshing = it
            }
        }
        binding.swipeRefreshLayout.setOnRefreshListener { reload() }

        // Requests frames as soon as the view exists, not only when the user pulls to refresh.
        reload()

        // with brings HFIAManager's loadInterstitial extension into scope, called with this
        // fragment as receiver.
        with(HFIAManager) {
            this@FramesDialogFragment.loadInterstitial()
        }
    }

    override fun getTheme(): Int {
        return com.google.android.thecore.R.style.DialogTheme
    }

    private fun reload() {
        components.useCases.decorLoaderUseCase.framesUpdatingUseCase()
    }

    inner class TheAdapter :
        UIABaseQuickAdapter<OurObject, FrameItemBinding>(FrameItemBinding::class) {
        init {
            // Registers the unlock view so that taps on it reach the child click listener rather
            // than the item click listener.
            addChildClickViewIds(com.telsaza.app.R.id.unlock)
            setOnItemClickMyListener { adapter, _, position ->
                val data = adapter.getItem(position)
                // Uses the same canAccess check as convert, so a row showing no crown selects its
                // frame and a row showing a crown buys pro.
                if (components.canAccess(data)) {
                    components.useCases.decorLoaderUseCase.decorSelectionUseCase(data)
                    dismiss()
                } else {
                    components.useCases.billingUseCase.purchaseProInAppProduct(
                        lifecycleOwner = this@FramesDialogFragment
                    )
                }
            }
            setOnItemChildClickMyListener { adapter, _, position ->
                val data = adapter.getItem(position)
                // The spinner cannot be cancelled by the user and is dismissed only in the
                // wannaUnlock callback.
                val hud = KProgressHUD
                    .create(requireContext())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.9f)
                    .show()
                components.useCases.billingUseCase.wannaUnlock(
                    lifecycleOwner = this@FramesDialogFragment,
                    model = data
                ) { _, _ ->
                    adapter.notifyDataSetChanged()
                    hud.dismiss()
                }

            }
        }

        override fun convert(binding: FrameItemBinding, item: OurObject) {
            super.convert(binding, item)
            // A null image is passed to load as null, not as a parsed Uri.
            GlideApp.with(binding.imageView)
                .load(
                    item.image?.let { Uri.parse(it) }
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.imageView)
            // The crown and the unlock button always change visibility together from this single
            // access check.
            if (components.canAccess(item)) {
                binding.crown.visibility = View.GONE
                binding.unlock.visibility = View.GONE
            } else {
                binding.crown.visibility = View.VISIBLE
                binding.unlock.visibility = View.VISIBLE
            }
        }
    }
}
