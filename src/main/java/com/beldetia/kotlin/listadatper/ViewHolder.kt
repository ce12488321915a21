/*
 * Base holder that remembers the last bound item; subclasses that override bind call super to
 * store it.
 */
package com.beldetia.kotlin.listadatper

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ViewHolder<T>(val view: View) : RecyclerView.ViewHolder(view) {
    var item: T? = null
    open fun bind(item: T) {
        this.item = item
    }
}
