/*
 * A holder that keeps an optional view binding beside its row view.
 */
package com.android.ui.helper

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * <pre>
 * desc   : About UIABaseViewBindingHolder
</pre> *
 */
open class UIABaseViewBindingHolder<VB : ViewBinding> : BaseViewHolder {

    private val nBinding: VB?

    val binding: VB
        get() = nBinding!!

    /**
     * Reading binding throws unless a binding was given here.
     */
    constructor(view: View, nBinding: VB? = null) : super(view) {
        this.nBinding = nBinding
    }

    constructor(binding: VB) : this(binding.root, binding)
}
