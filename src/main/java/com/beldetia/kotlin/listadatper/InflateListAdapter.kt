/*
 * Adapter that inflates the same layoutRes for every item and ignores viewType. Each holder gets
 * the binder lambda, which runs on bind with that holder as receiver.
 */
package com.beldetia.kotlin.listadatper

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class InflateListAdapter<T>(
    val context: Context,
    @LayoutRes val layoutRes: Int,
    val binder: InflateViewHolder<T>.(item: T?) -> Unit
) : AbstractListAdapter<T, InflateViewHolder<T>>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InflateViewHolder(context, layoutRes, parent, binder)
    }
}
