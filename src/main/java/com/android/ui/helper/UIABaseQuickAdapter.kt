/*
 * A RecyclerView adapter that builds each row holder from a view binding of the given class. The
 * adapter's 0 layout id is not inflated here, because the row view comes from that binding.
 * Subclasses receive the binding rather than the holder when they fill a row.
 */
package com.android.ui.helper

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlin.reflect.KClass

/**
 * <pre>
 * desc   : About UIABaseQuickAdapter
</pre> *
 */
abstract class UIABaseQuickAdapter<T, VB : ViewBinding>(private val vbClazz: KClass<VB>) : BaseQuickAdapter<T, UIABaseViewBindingHolder<VB>>(0) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): UIABaseViewBindingHolder<VB> {
        val binding = vbClazz.createViewBinding(parent.context, parent)
        return object : UIABaseViewBindingHolder<VB>(binding) {}
    }

    /**
     * A holder made from a bare view has no binding, and reading binding on it throws.
     */
    final override fun createBaseViewHolder(view: View): UIABaseViewBindingHolder<VB> {
        return object : UIABaseViewBindingHolder<VB>(view) {}
    }

    override fun convert(holder: UIABaseViewBindingHolder<VB>, item: T) {
        convert(holder.binding, item)
    }

    /** Accepts a nullable Iterable and forwards it as a mutable list */
    fun setNewInstance(list: Iterable<T>?) {
        setNewInstance(list?.toMutableList())
    }

    /**
     * Works like the Iterable version: a null array goes through as null, and otherwise the items
     * are copied.
     */
    fun setNewInstance(list: Array<T>?) {
        setNewInstance(list?.toMutableList())
    }

    /**
     * Empty by default, so rows stay unfilled unless a subclass overrides this.
     */
    protected open fun convert(binding: VB, item: T) {}
}
