/*
 * Shows one fixed header row ahead of the rows that RendaBexSourceAdapter supplies, so every
 * inherited row moves down by one position. The header is inflated from layout ckm into a
 * RandomViewHolder, which loads the current user's avatar and wires its button and label clicks
 * back to this adapter. At bind time the header shows sourceData.
 */
package rendabex

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.aimode.ui.ClickDispatcher
import app.im.bridge.ViewUtils
import app.live.widget2.LabelView
import app.rendabex.dialog.SwitchClickListener
import app.session.UserManager
import app.widget.BitmapGuardImageView
import app.widget.ShapeImageView
import com.plusme.live.R
import model2.Record

class RendaBexRecommendAdapter : RendaBexSourceAdapter() {

    companion object {
        /**
         * View type of the header row; it has to differ from every type the base adapter returns,
         * or onCreateViewHolder would build a header for a base row.
         */
        private const val viewType = 1
    }

    /**
     * Record shown in the header's LabelView; set it before the header binds, because
     * onBindViewHolder passes it to setData as it is, null included.
     */
    var sourceData: Record? = null

    override fun getItemCount(): Int {
        // One header row plus one row per pendingWrites entry, so 3 entries give 4 rows, and a
        // null list still gives 1, keeping the header visible.
        return 1 + (this.pendingWrites?.size ?: 0)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            viewType
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == viewType) {
            holder as RandomViewHolder

            // Unlaid-out views report 0 on both sides, so nothing is hidden; with avatar right 120
            // and title left 100, avatar and badge are hidden.
            val bth = holder.avatar?.right ?: 0
            val bt = holder.title?.left ?: 0

            // Hide the side images when they would overlap the title
            if (bth > bt) {
                holder.avatar?.visibility = View.GONE
                holder.badge?.visibility = View.GONE
            }

            holder.dataView?.setData(this.sourceData)
        } else {
            // Subtracting one maps adapter position 1 to the base adapter's first row.
            super.onBindViewHolder(holder, position - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == Companion.viewType) {
            val view = ViewUtils.inflate(parent, R.layout.ckm, parent, false)
            RandomViewHolder(view, this)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override val source: SOURCE
        get() = SOURCE.Battle

    class RandomViewHolder(itemView: View, adapter: RendaBexRecommendAdapter) : RecyclerView.ViewHolder(itemView) {
        companion object {
            /** The view type of the header row that this holder shows. */
            const val viewType = RendaBexRecommendAdapter.viewType
        }

        var avatar: BitmapGuardImageView? = null
        var title: TextView? = null
        var badge: BitmapGuardImageView? = null
        var playerView: ShapeImageView? = null
        var joinButton: Button? = null
        var dataView: LabelView? = null

        init {
            avatar = itemView.findViewById(R.id.hqo)
            title = itemView.findViewById(R.id.hqu)
            badge = itemView.findViewById(R.id.hqm)
            playerView = itemView.findViewById(R.id.hqn)

            playerView?.setBorder(1, Color.WHITE)

            val playerAvatar: BitmapGuardImageView? = itemView.findViewById(R.id.hqp)
            val playerBadge: BitmapGuardImageView? = itemView.findViewById(R.id.hql)

            joinButton = itemView.findViewById(R.id.hqs)
            // Runs only when the holder is created, so a rebound header keeps the avatar loaded
            // then.
            playerView?.loadImage(UserManager.instance.currentUser.avatar, 0)

            joinButton?.setOnClickListener(SwitchClickListener(adapter, 1))

            dataView = itemView.findViewById(R.id.aal)
            dataView?.setOnClickListener(ClickDispatcher(adapter, 7))
        }
    }
}
