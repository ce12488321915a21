/*
 * Feeds a RecyclerView with ResultItem rows where at most one row is meant to stay checked. When
 * showEmpty is set, it shows a single placeholder row instead. items holds the data, and
 * selectedPosition and previousPosition track the chosen row; clear() and unchecking reset both. A
 * tap on a row or its checkbox goes through the holder's select(), which updates the GuildPanel
 * behind selectionListener, unchecks the former row and redraws the whole list. Avatar taps go
 * separately to clickListener with the row's position and value.
 */
package app.guild.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.plusme.live.R
import app.dialogs2.ResultItem
import app.im.bridge.ViewUtils
import app.widget.SafeImageView

class BroadcasterListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until the first non-empty addItems call. The first list passed in is kept by reference,
     * and later batches are appended to it.
     */
    var items: MutableList<ResultItem>? = null
    @JvmField
    var showEmpty = false
    @JvmField
    var selectionListener: SelectionListener? = null
    @JvmField
    var clickListener: ItemClickListener? = null

    /**
     * Index of the checked row, or -1 when none is checked. While it is -1, every row is drawn
     * fully opaque.
     */
    var selectedPosition = -1
    /**
     * Index that was selected before the latest check; select() uses it to clear that row's
     * checked flag.
     */
    var previousPosition = -1

    /**
     * Does nothing when items is already null. Otherwise it empties the list in place, drops it
     * and resets both positions before a full refresh.
     */
    fun clear() {
        items?.let {
            it.clear()
            items = null
            selectedPosition = -1
            previousPosition = -1
            notifyDataSetChanged()
        }
    }

    /**
     * With showEmpty set, the count is 1 whatever items holds, so only the placeholder row is
     * shown.
     */
    override fun getItemCount() = if (showEmpty) {
        1
    } else {
        items?.size ?: 0
    }

    /**
     * Type 1 marks the placeholder row; onCreateViewHolder and onBindViewHolder test for that same
     * value.
     */
    override fun getItemViewType(position: Int) = if (showEmpty) {
        1
    } else {
        super.getItemViewType(position)
    }

    /**
     * An empty list is ignored. The first batch becomes the backing list and triggers a full
     * refresh; later batches are appended to it.
     */
    fun addItems(list: MutableList<ResultItem>) {
        if (list.isNotEmpty()) {
            val items = items
            if (items == null) {
                this@BroadcasterListAdapter.items = list
                notifyDataSetChanged()
            } else {
                items.addAll(list)
                notifyItemRangeChanged(itemCount, list.size)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Recomputes the view type inline, so placeholder rows of type 1 get no binding.
        if ((if (showEmpty) {
                1
            } else {
                super.getItemViewType(position)
            }) != 1
        ) {
            val current = holder as? GuildBroadcasterViewHolder
            val item = items!![position]
            if (current == null || item == null) return
            // A row is dimmed to 0.3 alpha only when some row is selected and this row's flag is
            // false. For example, with selectedPosition 2, row 0 with checked false is dimmed and
            // row 2 stays opaque.
            val checked = selectedPosition == -1 || item.checked
            if (checked) {
                current.itemView.alpha = 1f
            } else {
                current.itemView.alpha = 0.3f
            }
            current.itemView.invalidate()
            // A tap on the row toggles its stored flag through select().
            current.itemView.setOnClickListener { current.select(!item.checked, item, position) }
            with(current.checkBox) {
                // The listener is removed before isChecked is set, so restoring the stored state
                // during binding does not call select().
                setOnCheckedChangeListener(null)
                isChecked = item.checked
                setOnCheckedChangeListener { _, isChecked -> current.select(isChecked, item, position) }
            }
            current.avatar.loadUrlWithFallback(item.detail, 0)
            // Avatar taps bypass selection and pass the row's value to clickListener.
            current.avatar.setOnClickListener { clickListener?.onItemClick(it, position, item.value) }
            current.title.text = item.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = ViewUtils.inflate2(parent, R.layout.ayo, parent, false)
                SearchEmptyViewHolder(view)
            }

            else -> {
                val view = ViewUtils.inflate2(parent, R.layout.ayn, parent, false)
                GuildBroadcasterViewHolder(view)
            }
        }
    }

    inner class GuildBroadcasterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: SafeImageView = view.findViewById<SafeImageView>(R.id.dzu)!!
        val title: TextView = view.findViewById<TextView>(R.id.dzw)!!
        val checkBox: AppCompatCheckBox = view.findViewById<AppCompatCheckBox>(R.id.dzv)!!

        /**
         * Pushes the choice to the GuildPanel first, setting the title's selected state and
         * selectedRoom, then updates the positions. Checking moves the old selectedPosition into
         * previousPosition and unchecks that row. For example, selecting row 3 while row 1 is
         * selected gives previousPosition 1 and selectedPosition 3, and clears row 1's flag.
         * Unchecking resets both to -1. A full refresh follows so every row's alpha is redrawn.
         */
        fun select(checked: Boolean, item: ResultItem, position: Int) {
            selectionListener?.let {
                val guildPanel = it as GuildPanel
                guildPanel.titleView?.isSelected = checked
                when (checked) {
                    true -> guildPanel.selectedRoom = item
                    else -> guildPanel.selectedRoom = null
                }
            }
            if (checked) {
                previousPosition = selectedPosition
                selectedPosition = position
                items?.let {
                    if (previousPosition != -1) {
                        it[previousPosition].checked = false
                    }
                }
            } else {
                previousPosition = -1
                selectedPosition = -1
            }
            item.checked = checked
            notifyDataSetChanged()
        }
    }

    inner class SearchEmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Has no members; select() casts it to GuildPanel to reach titleView and selectedRoom.
     */
    interface SelectionListener
    interface ItemClickListener {
        fun onItemClick(view: View, position: Int, content: String)
    }
}
