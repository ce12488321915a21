/*
 * Adds RecyclerView helpers for a header and footer wrapping adapter and for load-more scrolling.
 * RecyclerViewUtils forwards to the same extensions. setWrappedAdapter must run before
 * addHeaderView, whose cast fails on any other adapter.
 */
package app.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldetia.kotlin.listadatper.HeaderAndFooterAdapter

fun RecyclerView.addHeaderView(view: View) {
    // The cast throws if the adapter is null or not a HeaderAndFooterAdapter.
    val headerAndFooterAdapter = adapter as HeaderAndFooterAdapter<*>
    headerAndFooterAdapter.headerViews.add(view)
    // A full refresh makes the new header show up.
    headerAndFooterAdapter.notifyDataSetChanged()
}

/**
 * list view scroll 分页监听
 */
fun RecyclerView.addScrollListener(loadMoreAction: () -> Unit?) {
    // Each call adds one more listener; repeated calls make loadMoreAction fire once per listener.
    addOnScrollListener(LoadMoreScrollListener { loadMoreAction() })
}

fun RecyclerView.setWrappedAdapter(adapter: RecyclerView.Adapter<*>) {
    // The given adapter is wrapped rather than set directly, so later header additions find the
    // wrapper.
    this.adapter = HeaderAndFooterAdapter(adapter)
}

object RecyclerViewUtils {
    fun addHeaderView(recyclerView: RecyclerView, view: View) = recyclerView.addHeaderView(view)

    fun addScrollListener(recyclerView: RecyclerView, loadMoreAction: () -> Unit?) =
        recyclerView.addScrollListener(loadMoreAction)

    fun setWrappedAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) =
        recyclerView.setWrappedAdapter(adapter)
}
