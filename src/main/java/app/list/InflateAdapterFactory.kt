package app.list

import androidx.fragment.app.Fragment
import com.beldetia.kotlin.listadatper.InflateListAdapter
import com.beldetia.kotlin.listadatper.InflateViewHolder

fun <T> Fragment.createInflateListAdapter(
        layoutRes: Int,
        binder: InflateViewHolder<T>.(T) -> Unit
): Lazy<InflateListAdapter<T>> = lazy {
    InflateListAdapter(this.activity!!,layoutRes, binder)
}
