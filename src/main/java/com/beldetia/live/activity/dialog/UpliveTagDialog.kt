/*
 * Shows a dialog listing video topics as tags in a FlowTagLayout, in single-select or limited
 * multi-select mode fixed at construction. onCreate attaches TopicAdapter to the layout, sets the
 * checked mode and limit, sizes the window and registers the dialog as its own show listener. Each
 * onShow replays the stored topics, selection, loading flag and limit through showTopics.
 * showTopics refills infos and the adapter, toggles the progress and empty-state views, and
 * restores earlier choices by clicking the matching tag views. The mutable fields are the state
 * carried from one showTopics call to the next.
 */
package com.beldetia.live.activity.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.exoplayer.analytics.j_2
import app.click2.DialogClickListener
import app.res.ResourceProvider
import app.util3.ScreenUtils
import app.widget.FlowTagLayout
import app.widget.RetryImageView
import com.lorbenix.lmdialogcomponent.Dialog2
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy
import com.lorbenix.lmdialogcomponent.WindowHelper
import com.galvatix.video.chat.request.result.VideoTopicInfo
import com.plusme.live.R
import kotlin.jvm.internal.Ref

// Decodes a byte array XOR-ed with a repeating key.
private fun xorDecode(data: ByteArray, key: ByteArray): String {
    // Works on a copy so the caller's array is unchanged; the key repeats by index modulo its
    // length, so with a two-byte key bytes 0, 2, 4 use key[0] and bytes 1, 3 use key[1]; the key
    // must be non-empty.
    val out = data.copyOf()
    for (index in out.indices) {
        out[index] = (out[index].toInt() xor key[index % key.size].toInt()).toByte()
    }
    return String(out, Charsets.UTF_8)
}

class UpliveTagDialog(context: Context, multiSelect: Boolean) : LMDialogFragmentProxy(), DialogInterface.OnShowListener {
    /**
     * Parallel separated lists of id pairs and names, read only in multi-select mode to preselect
     * several tags.
     */
    var tagIdsTexts: String? = ""
    var tagNamesTexts: String? = ""
    /**
     * Holds an id as text; showTopics parses it to an int when building the probe for single-tag
     * preselection.
     */
    var tagId = ""
    var tagName: String? = null
    var tagListener: Marker2? = null
    var cachedInfos = ArrayList<VideoTopicInfo>()
    /**
     * Starts true so the progress bar shows until a call passes false.
     */
    var loading = true
    /**
     * Default limit used by onCreate before showTopics supplies a real count.
     */
    var maxChecked = 2
    // When true, dialog switches to multi-select chips mode.
    private val toMultiSelect by lazy {
        multiSelect
    }
    /**
     * Backing copy of the topic list, cleared and refilled on every showTopics call.
     */
    val infos = ArrayList<VideoTopicInfo>()
    val topicAdapter by lazy {
        TopicAdapter(context)
    }

    fun showTopics(list: List<VideoTopicInfo>, id: String?, name: String?, isLoading: Boolean, maxCount: Int) {
        // The whole refresh is skipped while the inherited finished flag is set (fragment destroyed).
        if (!finished) {
            // A null id keeps the previous tagId rather than clearing it.
            if (id != null) {
                this.tagId = id
            }
            this.maxChecked = maxCount
            this.tagName = name
            this.loading = isLoading
            // Callers may pass a list that is not infos itself; passing infos would be emptied by
            // this clear before the copy.
            infos.clear()
            infos.addAll(list)
            val layout = findViewById2<FlowTagLayout>(R.id.dkj)
            val progressBar = findViewById2<ProgressBar>(R.id.hvk)
            val adapter = this.topicAdapter
            adapter.items.clear()
            adapter.items.addAll(infos)
            adapter.notifyDataSetChanged()
            if (progressBar != null) {
                // Progress is visible exactly while loading is true.
                progressBar.setVisibility(if (this.loading) View.VISIBLE else View.GONE)
            }
            if (!this.loading) {
                // Empty-state views are only updated once loading ends: no topics shows the image
                // and text and hides the "more" view, otherwise the reverse.
                val hasTopics = !infos.isEmpty()
                val emptyImage = findViewById2<RetryImageView>(R.id.jnp)
                val emptyText = findViewById2<TextView>(R.id.jno)
                val moreText = findViewById2<TextView>(R.id.jna)
                if (emptyImage != null) {
                    emptyImage.setVisibility(if (hasTopics) View.GONE else View.VISIBLE)
                }
                if (emptyText != null) {
                    emptyText.setVisibility(if (hasTopics) View.GONE else View.VISIBLE)
                }
                if (moreText != null) {
                    moreText.setVisibility(if (hasTopics) View.VISIBLE else View.GONE)
                }
            }
            // Re-applies multi-select mode and the limit, since maxCount may differ from what
            // onCreate used.
            if (layout != null && isMultiSelectEnabled()) {
                layout.setTagCheckedMode(2)
                layout.setMaxCheckedLimitNum(maxCount)
                layout.setMaxCheckedLimitToast(ResourceProvider.getInstance().getFormattedString(
                    R.string.dzb,
                    maxCount.toString()
                ))
            }
            if (!TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(name)) {
                val selected = VideoTopicInfo()
                selected.name = name
                try {
                    // A non-numeric tagId leaves the probe's id unset; the failure is swallowed.
                    selected.id = tagId.toInt()
                } catch (e: Exception) {
                }
                // The probe holds only name and id, so matching relies on how VideoTopicInfo
                // compares for equality.
                val indexOf = infos.indexOf(selected)
                // Not found gives -1; the index must also fit the current child views, which may
                // not exist yet.
                if (layout != null &&
                    indexOf < infos.size &&
                    indexOf >= 0 &&
                    indexOf < (layout as ViewGroup).getChildCount()
                ) {
                    // Selects through the layout's own click handling, so selection state and
                    // listeners update as if the user tapped.
                    layout.getChildAt(indexOf).performClick()
                }
            }
            if (isMultiSelectEnabled() &&
                !TextUtils.isEmpty(tagIdsTexts) &&
                !TextUtils.isEmpty(tagNamesTexts)
            ) {
                // Each split separator comes from a one-byte array, so only the first key byte is
                // used.
                val idParts = tagIdsTexts?.split(xorDecode(byteArrayOf(29), byteArrayOf(49, -15)))
                val nameParts = tagNamesTexts?.split(xorDecode(byteArrayOf(-126), byteArrayOf(-82, -76)))
                // Preselection runs only when both lists are non-empty and have equal counts, so
                // nameParts[index] always lines up with idParts.
                if (idParts != null && idParts.size > 0 && nameParts != null && nameParts.size == idParts.size) {
                    var index = 0
                    for (idPair in idParts) {
                        val next = index + 1
                        val multiInfo = VideoTopicInfo()
                        // The label is the matching name without the leading decoded separator.
                        multiInfo.label = nameParts[index].removePrefix(xorDecode(byteArrayOf(100), byteArrayOf(71, 73)))
                        try {
                            // Each id entry must split into at least two integers; too few parts
                            // or bad numbers throw and are swallowed, leaving the ids unset.
                            val pair = idPair.split(xorDecode(byteArrayOf(54), byteArrayOf(12, -43)))
                            multiInfo.primaryId = pair[0].toInt()
                            multiInfo.secondaryId = pair[1].toInt()
                        } catch (e: Exception) {
                        }
                        // Same lookup and bounds rules as the single-tag case above.
                        val multiIndex = infos.indexOf(multiInfo)
                        if (layout != null &&
                            multiIndex < infos.size &&
                            multiIndex >= 0 &&
                            multiIndex < (layout as ViewGroup).getChildCount()
                        ) {
                            layout.getChildAt(multiIndex).performClick()
                        }
                        index = next
                    }
                }
            }
        }
    }

    /**
     * Inner so it can read the dialog's select mode when binding rows.
     */
    open inner class TopicAdapter(context: Context) : BaseAdapter() {
        val items: MutableList<VideoTopicInfo> = ArrayList()
        /**
         * Overwritten on every getView call; it only refers to the row currently being bound.
         */
        var holder: ViewHolder2? = null
        val context: Context = context
        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong();
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var itemView = convertView
            if (itemView == null) {
                // Inflated without a parent, so the row gets no parent layout params.
                val inflate = LayoutInflater.from(context).inflate(R.layout.brx, null as ViewGroup?)
                itemView = inflate
                holder = ViewHolder2(inflate)
                // The holder rides on the view's tag so recycled views skip the lookups.
                inflate.tag = holder
            } else {
                // Assumes every recycled view was inflated here and carries a ViewHolder2.
                holder = itemView.tag as ViewHolder2
            }
            // Multi-select rows show the label with no badge; single-select rows show the name,
            // with the badge only when badgeFlag is 1.
            if (isMultiSelectEnabled()) {
                holder?.title?.setText(this.items.get(position).label);
                holder?.badge?.setVisibility(View.GONE);
            } else {
                holder?.title?.setText(this.items.get(position).name);
                holder?.badge?.setVisibility(if (this.items.get(position).badgeFlag == 1) View.VISIBLE else View.GONE);
            }
            return itemView
        }


        inner class ViewHolder2(view: View) {
            var title: TextView? = view.findViewById(R.id.lrj)
            var badge: View? = view.findViewById(R.id.lre)

        }

    }

    /**
     * Builds the dialog from a decoded id string and the layout resource.
     */
    override fun createDialog(context: Context?): Dialog2 {
        val builder = Dialog2.BaseBuilder<Dialog2.BaseBuilder<*>>(context)
        builder.id = xorDecode(
            byteArrayOf(
                124,
                -48,
                94,
                -42,
                82,
                -52,
                126,
                -47,
                83,
                -54,
                88,
                -48,
                73,
                -3,
                92,
                -54,
                88,
                -39,
                82,
                -52,
                68,
                -18,
                92,
                -48,
                88,
                -46
            ), byteArrayOf(61, -66)
        )
        builder.setLayoutRes(R.layout.abg)
        return Dialog2.DialogBuilder(builder, 2).build()
    }

    /**
     * Copies infos first because showTopics clears infos before adding the list it is given.
     */
    override fun onShow(dialog: DialogInterface?) {
        val list = ArrayList<VideoTopicInfo>()
        list.addAll(infos)
        showTopics(list, tagId, tagName, loading, maxChecked)
    }

    override fun onCreate(bundle: Bundle?) {

        val layout = findViewById2<FlowTagLayout>(R.id.dkj)
        // Boxed so the listener built below shares this reference.
        val more = Ref.ObjectRef<View?>()
        more.element = findViewById2<View>(R.id.jna)
        if (layout != null) {
            // Mode 2 with a limit and limit toast for multi-select, mode 1 otherwise; the adapter
            // is attached afterwards in both cases.
            if (isMultiSelectEnabled()) {
                layout.setTagCheckedMode(2)
                layout.setMaxCheckedLimitNum(maxChecked)
                layout.setMaxCheckedLimitToast(ResourceProvider.getInstance().getFormattedString(
                    R.string.dzb,
                    maxChecked.toString()
                ))
            } else {
                layout.setTagCheckedMode(1)
            }
            layout.setAdapter(topicAdapter)
        }
        if (layout != null) {
            layout.setOnTagSelectListener(j_2(this, more, 16))
        }
        (more.element as TextView?)?.setOnClickListener(DialogClickListener(this, 21))
        // Height is 40% of the real screen height, replaced by 360 dp when that is 800 px or less:
        // 1920 px gives 768, so 360 dp is used, while 2400 px keeps 960.
        var realHeight =
            ScreenUtils.getRealHeight().toDouble() * 0.4
        if (realHeight <=
            800.0
        ) {
            realHeight =
                ScreenUtils.dpToPixelsRounded(360.0f).toDouble()
        }
        (getWindow() as WindowHelper).setSize(-1, realHeight.toInt())
        // Makes onShow run on every show, so the stored state is redrawn each time.
        showListener = this
    }

    /**
     * Shows the topic list of the prepare page, with its first chosen topic, or else its own
     * topic, preselected.
     */
    fun setTopicData(list: List<VideoTopicInfo>, selected: List<VideoTopicInfo>?, custom: VideoTopicInfo?, isLoading: Boolean, maxCount: Int) {
        val first = selected?.firstOrNull() ?: custom
        showTopics(list, first?.id?.toString(), first?.name, isLoading, maxCount)
    }

    /**
     * Fixed at construction via the lazy multiSelect value.
     */
    fun isMultiSelectEnabled(): Boolean {
        return toMultiSelect
    }

    /**
     * Declares no members; it serves only as the type of tagListener.
     */
    interface Marker2 {

    }

}
