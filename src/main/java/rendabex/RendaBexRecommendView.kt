/*
 * Builds the recommend screen: a header, a battle view, a list that refreshes only from the top
 * and is fed by a RendaBexRecommendAdapter, and a bottom bar with a count that follows scrolling.
 * Refresh events go to a DelegatingListener that holds this view, and the header button goes to a
 * ClickDispatcher; each gets a numeric code. A battle click listener set on this view is passed to
 * both the adapter and the battle view. A scroll listener shows a footer hint while rows remain
 * below, and shows the bottom bar once the first row has scrolled away.
 */
package rendabex

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.swipe.DelegatingListener
import app.aimode.ui.ClickDispatcher
import com.plusme.live.R
import app.util3.ScreenUtils
import app.rendabex.dialog.PkDialogMarker
import app.refresh.PullRefreshLayout
import ce.BVS
import app.session.UserManager
import app.widget.ShapeImageView

@SuppressLint("ViewConstructor")
class RendaBexRecommendView(context: Context) : FrameLayout(context) {
    private val adapter = RendaBexRecommendAdapter()

    var headerLayout: LinearLayout? = null
    private var battleView: NortaLioView? = null
    private var tvTitle: TextView? = null
    private var bottomLayout: ConstraintLayout? = null
    private var tvCount: TextView? = null
    private var footToachView: View? = null
    var ptrListView: PullToRefreshRecyclerView? = null
    var onRefreshListener: PullRefreshLayout.OnRefreshListener<RecyclerView>? = null

    /**
     * battleView is only found in init, so this setter reaches both the adapter and the battle
     * view only when it is called after construction.
     */
    var mBattleClickListener: PkDialogMarker? = null
        set(value) {
            field = value
            adapter.battleClickListener = value
            battleView?.setOnBattleClickListener(value)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.ckn, this)
        headerLayout = findViewById(R.id.hqv)
        battleView = findViewById(R.id.hpi)
        tvTitle = findViewById(R.id.hpj)
        bottomLayout = findViewById(R.id.hqr)
        tvCount = findViewById(R.id.hqt)
        findViewById<ShapeImageView>(R.id.hpz)?.run {
            loadImage(UserManager.instance.currentUser.avatar, -1)
            setBorder(1, Color.WHITE)
        }
        findViewById<Button>(R.id.hpx)?.setOnClickListener(ClickDispatcher(this, 6))
        footToachView = findViewById(R.id.hqe)
        ptrListView = findViewById(R.id.hpv)
        ptrListView?.refreshableView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val refreshView = ptrListView?.refreshableView
        refreshView?.adapter = adapter
        // Only the pull from the start is enabled here, unlike the friends list, which uses BOTH.
        ptrListView?.mode = BVS.Mode.PULL_FROM_START
        ptrListView?.setOnRefreshListener(DelegatingListener(this, 24))
        ptrListView?.refreshableView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This cast relies on the LinearLayoutManager installed above; any other manager
                // would throw here.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val learLastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                // For example, with 10 items and row 9 as the last fully visible row, 9 < 9 is
                // false, so the footer hides; if only rows up to 7 are fully visible, it shows.
                // With no items, -1 < -1 is false, so it hides.
                if (learLastVisibleItemPosition < linearLayoutManager.itemCount - 1) {
                    footToachView?.visibility = View.VISIBLE
                } else {
                    footToachView?.visibility = View.GONE
                }
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                // Visibility changes at once, and the 400 ms alpha animation restarts on every
                // scroll callback. The fade is only seen when the bar returns. If no row is
                // visible, the method returns -1, which goes to the else branch and shows the bar.
                if (firstVisibleItemPosition == 0) {
                    bottomLayout?.visibility = View.GONE
                    tvCount?.visibility = View.GONE
                    bottomLayout?.animate()?.alpha(0f)?.setDuration(400)?.start()
                } else {
                    bottomLayout?.visibility = View.VISIBLE
                    tvCount?.visibility = View.VISIBLE
                    bottomLayout?.animate()?.alpha(1f)?.setDuration(400)?.start()
                }
            }
        })
        ptrListView?.refreshableView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: android.graphics.Rect, view: android.view.View, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Only adapter position 1 gets an extra 14dp above it, while every row gets 15dp
                // below. A row that is being removed reports -1 and gets only the bottom gap.
                if (position == 1) {
                    outRect.top = ScreenUtils.dpToPixels(view.context, 14f)
                }
                outRect.bottom = ScreenUtils.dpToPixels(view.context, 15f)
            }
        })
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val STYLE_INVALID = DEFAULT_INDEX
    }

}
