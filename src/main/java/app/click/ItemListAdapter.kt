/*
 * Backs a list view whose rows are either plain text headings or group entries, kept in one mixed
 * list that setItems replaces whole before notifying the view. getView reuses a ViewHolder2 stored
 * in each row's tag and passes it to bindItem. bindItem picks a layout for each item: the viewer's
 * own group shows its rank and member avatars, and other groups show either an expiry date or a
 * live countdown with an action button. The clicked item rides in the clicked view's tag, so
 * onClick reads it back to open a screen or forward the press to the OnActionListener.
 */
package app.click

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.comment.CommentListActivity
import app.comment.FragmentHostActivity
import app.comment.PagedListActivity
import app.welvilio.WelviLioInfo
import app.live.ui2.UiUtils
import app.res.ResourceProvider
import app.session.UserManager
import app.widget.ShapeImageView
import com.beldetia.live.utils.CommonsSDK
import com.plusme.live.R
import java.nio.charset.StandardCharsets

// XOR-decodes an obfuscated string with a repeating key
private fun decode(data: ByteArray, key: ByteArray): String {
    // Overwrites data in place, so the caller's array holds the result afterwards; the key index
    // wraps with i % key.size, so key must not be empty.
    for (i in data.indices) {
        data[i] = (data[i].toInt() xor key[i % key.size].toInt()).toByte()
    }
    return String(data, StandardCharsets.UTF_8)
}

class ItemListAdapter(var context: Context) : BaseAdapter(), View.OnClickListener {

    /**
     * Seven days in seconds (7 × 86400); a leftTime above this switches the row from a countdown
     * to a fixed expiry date.
     */
    val weekSeconds = 604800

    /**
     * Holds String headings and WelviLioInfo entries side by side; bindItem binds only those two
     * types.
     */
    val items = ArrayList<Any>()

    /**
     * Receives clicks on the action button; while null, those clicks do nothing.
     */
    var listener: OnActionListener? = null

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (convertView == null) {
            // Inflated with no parent, then the holder is cached in the tag so recycled views skip
            // the findViewById lookups.
            val itemView = LayoutInflater.from(context).inflate(R.layout.aey, null)
            val holder = ViewHolder2(itemView)
            itemView.tag = holder
            bindItem(holder, position)
            return itemView
        }
        // A recycled view carries the ViewHolder2 set when it was first inflated here.
        bindItem(convertView.tag as ViewHolder2, position)
        return convertView
    }

    fun bindItem(holder: ViewHolder2, position: Int) {
        val item = items[position]
        // A String is a heading: show only the title, and clear any click listener left from an
        // entry that was bound to this recycled view before.
        if (item is String) {
            holder.titleText?.visibility = View.VISIBLE
            holder.contentView?.visibility = View.GONE
            holder.contentView?.setOnClickListener(null)
            holder.titleText?.also {
                it.text = item
            }
            return
        }
        if (item is WelviLioInfo) {
            holder.titleText?.visibility = View.GONE
            holder.contentView?.visibility = View.VISIBLE
            holder.contentView?.setOnClickListener(this)
            // The tag carries the item to onClick.
            holder.contentView?.tag = item

            holder.avatarView?.also {
                it.loadImage(item.groupAvatar, R.drawable.bzd)
            }
            holder.nameText?.also {
                it.text = item.groupName
            }
            holder.priceText?.also {
                it.text = CommonsSDK.c(item.fansCount.toDouble())
            }
            // Rows whose userId equals the session token are the viewer's own group, so they show
            // the rank and avatars instead of a countdown or action button.
            if (item.userId == UserManager.instance.token) {
                holder.countdownText?.also {
                    it.text = String.format(ResourceProvider.instance.getString(R.string.clc),
                        ChatRequestFactory.formatRank(item.groupRank))
                }
                holder.countdownGroup?.visibility = View.VISIBLE
                holder.actionButton?.visibility = View.GONE
                bindImages(holder, item)
            } else {
                val i = item.leftTime
                // More than a week left: show the expiry date, taking expirationDate as seconds
                // and scaling it to milliseconds for the formatter.
                if (i > weekSeconds) {
                    holder.countdownText?.also {
                        val sdf = PagedListActivity.dateFormat
                        it.text = ResourceProvider.instance.getString(R.string.cla)?.let { format ->
                            String.format(format, sdf.format(item.expirationDate * 1000L))
                        }
                    }
                    holder.countdownGroup?.visibility = View.VISIBLE
                    holder.actionButton?.visibility = View.GONE
                    bindImages(holder, item)
                } else {
                    holder.countdownText?.also {
                        // Example: a leftTime of 90061 s becomes 90061000 ms, giving 1 day with
                        // 3661000 left, then 1 hour with 61000 left, then 1 minute and 1 second.
                        val leftTime = i * 1000L
                        // split the remaining milliseconds into days, hours, minutes and seconds
                        val days = leftTime / 86400000L
                        val dayRest = leftTime - 86400000L * days
                        val hours = dayRest / 3600000L
                        val hourRest = dayRest - 3600000L * hours
                        val minutes = hourRest / 60000L
                        val seconds = (hourRest - 60000L * minutes) / 1000L
                        val s = StringBuilder()
                        // The day part and its trailing space appear only when at least one full
                        // day remains.
                        if (days > 0L) {
                            s.append(String.format(
                                ResourceProvider.instance.getString(R.string.cks),
                                days))
                            s.append(" ")
                        }
                        // Hours, minutes and seconds are joined with decoded separators and are
                        // always shown, even when zero.
                        val hoursAndMinutes = UiUtils.toStringBuilder(hours).append(decode(byteArrayOf(35),
                            byteArrayOf(25, 92))).append(minutes)
                        s.append(hoursAndMinutes.append(decode(byteArrayOf(116),
                            byteArrayOf(78, 85))).append(seconds).toString())
                        it.text = s.toString()
                    }
                    holder.countdownGroup?.visibility = View.GONE
                    // Only rows within a week of expiry show the action button, tagged with the
                    // item for onClick.
                    holder.actionButton?.visibility = View.VISIBLE
                    holder.actionButton?.setOnClickListener(this)
                    holder.actionButton?.tag = item
                }
            }
            holder.contentView?.also {
                it.setBackgroundResource(try {
                    // hashCode can be negative, so rem gives -3 to 3; only 1, 2 and 3 pick their
                    // own drawable, while 0, negative results and a null groupId fall to cmp.
                    // Example: a hashCode of 7 gives 3, so cmm; a hashCode of -5 gives -1, so cmp.
                    when (item.groupId?.hashCode()?.rem(4) ?: 0) {
                        1 -> R.drawable.cmn
                        2 -> R.drawable.cmo
                        3 -> R.drawable.cmm
                        else -> R.drawable.cmp
                    }
                } catch (e: Exception) {
                    R.drawable.cmp
                })
            }
        }
    }

    fun bindImages(holder: ViewHolder2, item: WelviLioInfo) {
        // Hide all three slots first so a recycled row does not keep avatars from a previous item.
        holder.images.forEach {
            it?.visibility = View.GONE
        }
        item.fansInfo?.also { info ->
            for (i in holder.images.indices) {
                // Slot i is filled only when fansInfo has a non-null entry at i, so at most three
                // entries show and null entries leave their slot hidden.
                if (info.size > i) {
                    if (holder.images[i] == null) {
                        continue
                    }
                    info[i]?.also {
                        holder.images[i]?.also {
                            it.visibility = View.VISIBLE
                        }
                        // Loads the entry's nickname as the image source, with bzd as the
                        // placeholder.
                        holder.images[i]?.also { px ->
                            px.loadImage(it.nickname,
                                R.drawable.bzd)
                        }
                    }
                }
            }
        }
    }

    fun setItems(items: List<Any>) {
        // Copies the given entries into the adapter's own list, so later changes to the caller's
        // list are not seen until setItems runs again.
        this.items.also {
            it.clear()
            it.addAll(items)
        }
        // Without this call the list keeps drawing the old rows.
        notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        val it = v?.tag
        // Only views whose tag is a WelviLioInfo react; bindItem sets that tag on both the content
        // view and the action button.
        if (v != null && it is WelviLioInfo) {
            val itemId = v.id
            if (itemId == R.id.cba) {
                // The viewer's own group opens CommentListActivity with no extras; other groups
                // open FragmentHostActivity carrying their userId.
                if (it.userId == UserManager.instance.token) {
                    context.also { ctx ->
                        ctx.startActivity(Intent(ctx, CommentListActivity::class.java).apply {
                            // Starting an activity from a non-Activity context needs
                            // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
                            if (ctx !is Activity) {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        })
                    }
                } else {
                    val userId = it.userId
                    context.also { ctx ->
                        val intent = Intent(ctx, FragmentHostActivity::class.java)
                        // The extra is added only when userId is non-null.
                        userId?.also { id ->
                            intent.putExtra(decode(byteArrayOf(),
                                byteArrayOf(28, -87)), id)
                        }
                        ctx.startActivity(intent.apply {
                            if (ctx !is Activity) {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        })
                    }
                }
            } else if (itemId == R.id.cbk && listener != null) {
                // Passes the pressed view and its item to the listener.
                listener?.onActionClick(v, it)
            }
        }
    }

    /**
     * Callback for action-button presses; as a fun interface it can be set with a lambda.
     */
    fun interface OnActionListener {
        fun onActionClick(v: View, item: WelviLioInfo)
    }

    /**
     * Looks up each child view once per inflated row; the three image slots map to cbm, cbn and
     * cbo in that order, which bindImages pairs with fansInfo indexes 0 to 2.
     */
    class ViewHolder2(itemView: View) {
        val images = arrayOfNulls<ShapeImageView>(3)
        val actionButton: View?
        val contentView: View?
        val titleText: TextView?
        val avatarView: ShapeImageView?
        val nameText: TextView?
        val priceText: TextView?
        val countdownText: TextView?
        val countdownGroup: View?

        init {
            titleText = itemView.findViewById<View>(R.id.cbb) as TextView
            contentView = itemView.findViewById(R.id.cba)
            avatarView = itemView.findViewById<View>(R.id.cbj) as ShapeImageView
            nameText = itemView.findViewById<View>(R.id.cbq) as TextView
            priceText = itemView.findViewById<View>(R.id.cbl) as TextView
            countdownText = itemView.findViewById<View>(R.id.cbp) as TextView
            countdownGroup = itemView.findViewById(R.id.cbr)
            images[0] = itemView.findViewById<View>(R.id.cbm) as ShapeImageView
            images[1] = itemView.findViewById<View>(R.id.cbn) as ShapeImageView
            images[2] = itemView.findViewById<View>(R.id.cbo) as ShapeImageView
            actionButton = itemView.findViewById(R.id.cbk)
        }
    }
}
