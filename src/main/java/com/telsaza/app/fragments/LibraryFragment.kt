/*
 * Shows a non-cancelable dialog listing image files in a three-column grid, where tapping a file
 * offers to delete it, open it in another app or share it. When the view is created, a coroutine
 * tied to the view lifecycle loads the file list and hands it to the inner adapter. From then on
 * the adapter holds that list and drops a row whenever its file is deleted. Closing calls
 * showRatingDialog with the rating layout before dismissing, and an interstitial load is started
 * on each view creation.
 */
package com.telsaza.app.fragments

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.android.ui.helper.UIABaseQuickAdapter
import com.android.ui.helper.setMyNewInstance
import com.android.ui.helper.setOnItemClickMyListener
import com.bumptech.glide.GlideApp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.ad.interstitial.HFIAManager
import com.maxkeppeler.sheets.option.Option
import com.maxkeppeler.sheets.option.OptionSheet
import com.telsaza.app.R
import com.telsaza.app.components.components
import com.telsaza.app.databinding.FragmentLibraryBinding
import com.telsaza.app.databinding.ItemPhotoBinding
import com.caltetor.BasedDialogFragment
import java.io.File
import java.net.URLConnection
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LibraryFragment : BasedDialogFragment<FragmentLibraryBinding>() {

    /**
     * Back presses and outside taps do not dismiss the dialog, so the close button is the way out.
     */
    init {
        isCancelable = false
    }

    /**
     * Created with the fragment rather than with its view, so the same adapter instance is
     * attached again if the view is recreated.
     */
    private val adapter = TheAdapter()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = adapter

        // Scoped to viewLifecycleOwner, so the load is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            components.useCases.photoUseCase.loadingUseCase().let {
                // Skips filling the adapter if the coroutine was cancelled while the use case was
                // running.
                if (isActive)
                    adapter.setMyNewInstance(it)
            }
        }

        // The rating dialog is requested first, and only then is this dialog dismissed.
        binding.close.setOnClickListener {
            showRatingDialog(R.layout.rating)
            dismiss()
        }

        with(HFIAManager) { loadInterstitial() }

    }

    override fun getTheme(): Int {
        return com.google.android.thecore.R.style.DialogTheme
    }

    /**
     * One grid cell per File, bound through ItemPhotoBinding.
     */
    inner class TheAdapter : UIABaseQuickAdapter<File, ItemPhotoBinding>(ItemPhotoBinding::class) {

        init {
            // Each tap opens an option sheet whose positive callback gets the chosen index. 0
            // deletes, 1 opens with an external viewer, and any other index shares.
            setOnItemClickMyListener { adapter, _, position ->
                adapter.getItem(position).let { item ->
                    adapter.context.let { context ->
                        OptionSheet().show(context) {
                            with(Option("Delete"), Option("Open with..."), Option("Share..."))
                            onPositive { index: Int, _: Option ->
                                val uri: Uri
                                when (index) {
                                    0 -> {
                                        // The file is deleted from storage first, then the row at
                                        // the position captured when it was tapped is removed from
                                        // the adapter.
                                        item.delete()
                                        adapter.removeAt(position)
                                    }
                                    1 -> {
                                        // The MIME type comes from the extension, for example
                                        // "jpg" gives image/jpeg. An unknown extension gives null,
                                        // so the intent carries no type.
                                        val ext = item.extension
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        val mime = MimeTypeMap.getSingleton()
                                        val mimeType = mime.getMimeTypeFromExtension(ext)
                                        // On API 24 and above a FileProvider content URI with
                                        // authority packageName + ".provider.files" is used; below
                                        // that a plain file URI is used.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                            intent.setDataAndType(
                                                FileProvider.getUriForFile(
                                                    context.applicationContext,
                                                    context.packageName + ".provider.files",
                                                    item
                                                ),
                                                mimeType
                                            )
                                        else
                                            intent.setDataAndType(Uri.fromFile(item), mimeType)

                                        // Assigning flags replaces any set before, so the read
                                        // grant is added after it with addFlags; that grant lets
                                        // the target app read the content URI.
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        // Any failure, such as no app accepting the intent, ends
                                        // in a long toast instead of an exception.
                                        try {
                                            context.startActivity(intent)
                                        } catch (e: Throwable) {
                                            Toast.makeText(
                                                context,
                                                "Can not process \"Open with\" action!",
                                                Toast.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                    else -> {
                                        // Sharing always builds a FileProvider URI with the same
                                        // authority, whatever the API level.
                                        uri =
                                            FileProvider.getUriForFile(
                                                context,
                                                context.packageName + ".provider.files",
                                                item
                                            )
                                        val intent = Intent(Intent.ACTION_SEND)
                                        intent.setDataAndType(
                                            uri,
                                            URLConnection.guessContentTypeFromName(item.extension)
                                        )
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        // The same URI goes in EXTRA_STREAM, which is where
                                        // ACTION_SEND receivers look for the attached content.
                                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                                        // The chooser title names the file, and NEW_TASK is set on
                                        // the chooser because the chooser is the intent actually
                                        // started.
                                        val chooser =
                                            Intent.createChooser(intent, "Share: " + item.name)
                                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        context.startActivity(chooser)
                                    }
                                }

                            }
                            // The negative button gets an empty label.
                            onNegative("")
                        }
                    }
                }

            }
        }

        override fun convert(binding: ItemPhotoBinding, item: File) {
            super.convert(binding, item)
            // Both the memory and disk caches are skipped, so each bind decodes the file's current
            // contents and fades it in.
            GlideApp.with(binding.imageView)
                .load(item)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.imageView)

        }
    }
}
