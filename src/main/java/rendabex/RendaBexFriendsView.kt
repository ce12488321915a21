/*
 * Hosts a pull-to-refresh list of friends, with an empty placeholder that starts hidden. Refresh
 * and load-more gestures are forwarded to whatever callback sits in mFriendsOnRefreshListener2
 * when they fire, so the callback can be set or swapped after construction; while it is null,
 * gestures do nothing. The adapter always reports the Friends source. Any battle click listener
 * set on this view is also pushed into that adapter.
 */
package rendabex

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.plusme.live.R
import app.rendabex.dialog.PkDialogMarker
import app.refresh.PullRefreshLayout
import ce.BVS
import app.util3.ScreenUtils

// 好友
@SuppressLint("ViewConstructor")
class RendaBexFriendsView(context: Context) : FrameLayout(context) {
    var mFriendsOnRefreshListener2: PullRefreshLayout.LoadCallback<RecyclerView>? = null
    var ptrListView: PullToRefreshRecyclerView? = null
    var emptyView: View? = null
    var mBattleClickListener: PkDialogMarker? = null
        set(value) {
            field = value
            friendsAdapter.battleClickListener = value
        }
    /**
     * An anonymous subclass whose only change is that source always returns Friends.
     */
    private val friendsAdapter = object : RendaBexSourceAdapter() {
        override val source: SOURCE
            get() = SOURCE.Friends
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.cko, this)
        ptrListView = findViewById(R.id.hpw)
        emptyView = findViewById(R.id.bsy)
        emptyView?.visibility = View.GONE
        // BOTH mode is paired with a callback that handles both refresh and load-more.
        ptrListView?.mode = BVS.Mode.BOTH
        ptrListView?.refreshableView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The wrapper reads the field on each call, so a later assignment takes effect without
        // re-registering.
        ptrListView?.setOnRefreshListener(object : PullRefreshLayout.LoadCallback<RecyclerView> {
            override fun onLoadMore(refreshLayout: PullRefreshLayout<RecyclerView>?) {
                mFriendsOnRefreshListener2?.onLoadMore(refreshLayout)
            }

            override fun onRefresh(refreshLayout: PullRefreshLayout<RecyclerView>?) {
                mFriendsOnRefreshListener2?.onRefresh(refreshLayout)
            }
        })
        ptrListView?.refreshableView?.adapter = friendsAdapter
        ptrListView?.refreshableView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: android.graphics.Rect, view: android.view.View, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every row, including the last, gets 15dp of space below it, converted to pixels
                // for the device.
                outRect.bottom = ScreenUtils.dpToPixels(view.context, 15f)
            }
        })
    }

}
