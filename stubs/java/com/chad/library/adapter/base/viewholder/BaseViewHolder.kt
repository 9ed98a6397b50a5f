// Stands in for BaseRecyclerViewAdapterHelper 3's view holder (com.chad.library.adapter.base),
// which no registry serves.
package com.chad.library.adapter.base.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Only the holder itself: unlike the library's BaseViewHolder, it has none of the view lookup or
 * setter helpers such as getView and setText.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
