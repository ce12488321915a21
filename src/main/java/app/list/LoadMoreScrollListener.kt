/*
 * Calls loadMoreAction when a RecyclerView settles idle with its last item visible. onScrolled
 * records the last visible adapter position for linear, grid or staggered layouts, and
 * onScrollStateChanged compares it with the item count. Any other layout manager makes onScrolled
 * throw.
 */
package app.list

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.nio.charset.StandardCharsets

/**
 * 适用的作用于加载更多的滑动监听器。
 */

class LoadMoreScrollListener(val loadMoreAction: () -> Unit) : RecyclerView.OnScrollListener() {
    /**
     * Set only by onScrolled; it stays 0 until the first scroll.
     */
    var lastVisiblePosition: Int = 0
    var scrollState = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Allocated once with spanCount entries and reused on later scrolls.
     */
    var lastStaggeredPositions: IntArray? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        scrollState = newState

        val layoutManager = recyclerView.layoutManager
        val visibleCount = layoutManager?.childCount ?: 0
        val totalCount = layoutManager?.itemCount ?: 0
        // With 20 items, a last visible position of 19 meets 19 >= 19 and loads more, while 18
        // does not; an empty layout gives visibleCount 0 and never loads.
        if (visibleCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE &&
                lastVisiblePosition >= totalCount - 1) {
            loadMoreAction()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        when (layoutManager) {
            is GridLayoutManager -> lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            is LinearLayoutManager -> lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                // The array is sized from spanCount the first time a staggered layout scrolls.
                if (lastStaggeredPositions == null) {
                    lastStaggeredPositions = IntArray(layoutManager.spanCount)
                }
                layoutManager.findLastVisibleItemPositions(lastStaggeredPositions)
                // Uses the largest position across spans, which is the furthest item shown.
                lastVisiblePosition = lastStaggeredPositions?.maxOrNull()!!
            }
            else -> {
                // Builds the exception message by XORing each byte with a two-byte key that
                // repeats.
                val bytes = byteArrayOf()
                val key = byteArrayOf(68, -27)
                var i = 0
                var k = 0
                while (i < bytes.size) {
                    if (k >= key.size) {
                        k = 0
                    }
                    bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
                    i++
                    k++
                }
                throw RuntimeException(String(bytes, StandardCharsets.UTF_8))
            }
        }
    }
}
