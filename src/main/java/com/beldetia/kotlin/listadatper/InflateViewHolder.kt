/*
 * Inflates layoutRes against parent without attaching it. On bind it stores the item through the
 * base class first, then runs binder with this holder as receiver, so binder can read item.
 */
package com.beldetia.kotlin.listadatper

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes

class InflateViewHolder<V>(
    context: Context,
    @LayoutRes layoutRes: Int,
    parent: ViewGroup,
    val binder: InflateViewHolder<V>.(item: V?) -> Unit
) : ViewHolder<V>(LayoutInflater.from(context).inflate(layoutRes, parent, false)) {
    override fun bind(item: V) {
        super.bind(item)
        binder(item)
    }
}
