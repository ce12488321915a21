/*
 * Base RecyclerView adapter that keeps its data in items and binds each position by casting the
 * holder to VH and calling bind with that item. It also gives each item view a
 * ClickDispatchListener built from this adapter, the position and the holder.
 */
package com.beldetia.kotlin.listadatper

import androidx.recyclerview.widget.RecyclerView
import app.list.ClickDispatchListener

abstract class AbstractListAdapter<T, VH : ViewHolder<T>> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: MutableList<T> = mutableListOf()

    override fun getItemCount(): Int = items.size

    fun addItems(list: List<T>) {
        items.addAll(list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder as VH).bind(item)
        holder.itemView.apply {
            // The listener is set only when the view has none, so a recycled holder keeps the
            // listener from its earlier bind.
            if (!hasOnClickListeners()){
                setOnClickListener(ClickDispatchListener(this@AbstractListAdapter, position, holder, 0))
            }
        }

    }
}
