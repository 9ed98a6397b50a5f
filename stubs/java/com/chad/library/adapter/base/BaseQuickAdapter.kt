// Stands in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base), which no registry
// serves: a working RecyclerView adapter with the members the app calls.
package com.chad.library.adapter.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(@LayoutRes private val layoutResId: Int) :
    RecyclerView.Adapter<VH>() {

    private var data: MutableList<T> = arrayListOf()
    private var recyclerView: RecyclerView? = null
    private var onItemClickListener: ((BaseQuickAdapter<T, VH>, View, Int) -> Unit)? = null
    private var onItemChildClickListener: ((BaseQuickAdapter<T, VH>, View, Int) -> Unit)? = null
    private val childClickViewIds = LinkedHashSet<Int>()

    /** The context of the RecyclerView this adapter is attached to. */
    val context: Context get() = checkNotNull(recyclerView) { "The adapter is not attached to a RecyclerView" }.context

    protected abstract fun convert(holder: VH, item: T)

    protected abstract fun createBaseViewHolder(view: View): VH

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    /**
     * Every view type gets the item layout; the library also makes header, footer, empty and
     * load-more holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateDefViewHolder(parent, viewType).also { bindClickListeners(it) }

    private fun bindClickListeners(holder: VH) {
        holder.itemView.setOnClickListener { view ->
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.invoke(this, view, position)
        }
        for (id in childClickViewIds) {
            holder.itemView.findViewById<View>(id)?.setOnClickListener { view ->
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onItemChildClickListener?.invoke(this, view, position)
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, getItem(position))

    /**
     * Counts only the data, with none of those extra rows that the library adds to the count.
     */
    override fun getItemCount(): Int = data.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun getItem(position: Int): T = data[position]

    /** Replaces the list (null means empty) and redraws every row. */
    @SuppressLint("NotifyDataSetChanged")
    fun setNewInstance(list: MutableList<T>?) {
        data = list ?: arrayListOf()
        notifyDataSetChanged()
    }

    fun removeAt(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, data.size - position)
    }

    /** Views with these ids report their clicks to the child click listener. */
    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        childClickViewIds.addAll(viewIds.toList())
    }

    fun setOnItemClickListener(listener: ((adapter: BaseQuickAdapter<T, VH>, view: View, position: Int) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: ((adapter: BaseQuickAdapter<T, VH>, view: View, position: Int) -> Unit)?) {
        onItemChildClickListener = listener
    }
}
