/*
 * A pull-refresh layout whose scrolling content is a plain RecyclerView built from the same
 * attributes. It reports reaching the end when the visible extent plus the scroll offset covers
 * the whole scroll range.
 */
package rendabex

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.refresh.PullRefreshLayout

class PullToRefreshRecyclerView : PullRefreshLayout<RecyclerView> {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun createRefreshableView(context: Context, attrs: AttributeSet?): RecyclerView {
        return RecyclerView(context, attrs)
    }

    override fun isScrolledToEnd(): Boolean {
        // Before a refreshable view exists, this reports not at the end.
        return refreshableView?.let {
            it.computeVerticalScrollExtent() + it.computeVerticalScrollOffset() >= it.computeVerticalScrollRange()
        } ?: false
    }
}
