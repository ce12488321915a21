/*
 * Lets a fragment declare a lazily built InflateListAdapter for a layout, with a bind lambda run
 * on each view holder. The object form takes a two-argument lambda and passes the holder as a
 * plain parameter.
 */
package app.list

import androidx.fragment.app.Fragment
import com.beldetia.kotlin.listadatper.InflateListAdapter
import com.beldetia.kotlin.listadatper.InflateViewHolder

fun <T> Fragment.createInflateListAdapter(
        layoutRes: Int,
        binder: InflateViewHolder<T>.(T) -> Unit
): Lazy<InflateListAdapter<T>> = lazy {
    @Suppress("UNCHECKED_CAST")
    InflateListAdapter<T>(this.activity!!, layoutRes) { item -> binder(this, item as T) }
}

object InflateAdapterFactory {
    fun <T> createInflateListAdapter(
            fragment: Fragment,
            layoutRes: Int,
            binder: (InflateViewHolder<T>, T) -> Unit
    ): Lazy<InflateListAdapter<T>> = fragment.createInflateListAdapter<T>(layoutRes) { item -> binder(this, item) }
}
