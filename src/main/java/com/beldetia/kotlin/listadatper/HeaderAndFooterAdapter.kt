/*
 * Wraps another adapter and shows headerViews before its items and footerViews after them.
 * Positions are offset by headerCount, and wrapped view types are shifted up by 1073741823 so they
 * stay apart from the negative header and footer types. An observer on the wrapped adapter
 * forwards its change events with the same position offset. Header and footer holders only wrap
 * the stored views and are never bound.
 */
package com.beldetia.kotlin.listadatper

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.list.ItemViewHolder
import java.nio.charset.StandardCharsets

class HeaderAndFooterAdapter<VH : RecyclerView.ViewHolder>(val wrappedAdapter: RecyclerView.Adapter<VH>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val headerViews: MutableList<View> = mutableListOf()
    val footerViews: MutableList<View> = mutableListOf()

    init {
        // Registered once at construction; headerCount is read at each event, so headers added
        // later still shift the forwarded positions.
        wrappedAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                notifyItemRangeChanged(positionStart + headerCount, itemCount)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                notifyItemRangeInserted(positionStart + headerCount, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                val headerCount = headerCount
                notifyItemRangeChanged(fromPosition + headerCount, toPosition + headerCount + itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                notifyItemRangeRemoved(positionStart + headerCount, itemCount)
            }

        })
    }

    override fun getItemCount(): Int {
        // Order on screen is headers, then wrapped items, then footers.
        return headerCount + footerViews.size + wrappedAdapter.itemCount
    }

    val headerCount: Int
        get() = headerViews.size

    // Headers take view types from Int.MIN_VALUE, footers from Int.MIN_VALUE + 1,
    // wrapped items are shifted by 1073741823
    override fun getItemViewType(position: Int): Int {
        // Example with 2 headers and 3 items: positions 0 and 1 are headers, positions 2 to 4 map
        // to wrapped positions 0 to 2, so a wrapped type 5 becomes 1073741828, and position 5 is
        // footer index 0.
        val count = wrappedAdapter.itemCount
        val headerCount = headerCount
        if (position < headerCount) {
            return position + Int.MIN_VALUE
        }
        return if (headerCount <= position && position < headerCount + count) {
            // The require keeps wrapped types below 1073741823, so adding the shift cannot
            // overflow Int.
            wrappedAdapter.getItemViewType(position - headerCount).also { t ->
                require(t < 1073741823) {
                    // decodes the error message
                    val bytes = byteArrayOf()
                    val key = byteArrayOf(-112, 83)
                    for (index in bytes.indices) {
                        bytes[index] = (bytes[index].toInt() xor key[index % key.size].toInt()).toByte()
                    }
                    String(bytes, StandardCharsets.UTF_8)
                }
            } + 1073741823
        } else {
            // The footer index is what remains after the headers and wrapped items, offset from
            // Int.MIN_VALUE + 1.
            position - headerCount - count + (Int.MIN_VALUE + 1)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val headerCount = headerCount
        // Only wrapped positions are bound, translated back by subtracting headerCount; header and
        // footer holders show their views as given.
        if (position >= headerCount && position < headerCount + wrappedAdapter.itemCount) {
            wrappedAdapter.onBindViewHolder(holder as VH, position - headerCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types are checked in order: values below Int.MIN_VALUE + headerCount index headerViews,
        // then the footer range, and anything else is unshifted by 1073741823 before it reaches
        // the wrapped adapter, turning 1073741828 back into 5.
        return if (viewType < Int.MIN_VALUE + headerCount) {
            ItemViewHolder(headerViews[viewType - Int.MIN_VALUE])
        } else if (viewType in (Int.MIN_VALUE + 1)..1073741822) {
            ItemViewHolder(footerViews[viewType - (Int.MIN_VALUE + 1)])
        } else wrappedAdapter.onCreateViewHolder(parent, viewType - 1073741823)
    }
}
