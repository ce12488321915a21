/*
 * Shows a centred reward dialog filled from a constellation card message and keeps its card area
 * at two thirds of its width. buildDialog supplies the id, layout and animation; initViews then
 * binds every view. initViews must run before addCardItem, because it creates the inflater that
 * addCardItem needs to build each row. Title, common and extra text sections are hidden when
 * empty. Each list entry becomes one equally weighted row in its container. The action button
 * opens the constellation game screen, and tapping the image closes the dialog.
 */
package com.beldetia.game.constellation

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.app.immsg.msg.ConstelCardMsgContent
import com.app.immsg.msg.ConstelCardMsgContent.CardEntry
import com.lorbenix.lmdialogcomponent.Dialog2
import com.lorbenix.lmdialogcomponent.LMDialogProxy
import com.plusme.live.R
import java.nio.charset.StandardCharsets
import app.widget.BitmapGuardImageView
import app.widget.SafeImageView

class ConstelRewardDialog(context: Context, @JvmField val content: ConstelCardMsgContent) : LMDialogProxy(context) {
    @JvmField
    var inflater: LayoutInflater? = null

    @JvmField
    val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val linearLayy: LinearLayout = findView(com.plusme.live.R.id.axr) as LinearLayout
        // The removeOnGlobalLayoutListener name only exists from JELLY_BEAN onward, so older
        // devices fall back to the earlier method name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearLayy.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener)
        } else {
            linearLayy.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener)
        }
        val width = linearLayy.getWidth()
        // A zero width leaves the height unchanged, and because the listener has already removed
        // itself, it is never tried again.
        if (width > 0) {
            val layoutParams = linearLayy.layoutParams
            // Integer division comes before the multiply: a width of 300 gives 200, and a width of
            // 100 gives 33 * 2 = 66.
            layoutParams.height = (width / 3 * 2).toInt()
            linearLayy.layoutParams = layoutParams
        }
    }

    override fun buildDialog(context: Context): Dialog2 {
        // the dialog id is stored XOR-encoded
        val idBytes = byteArrayOf(-3, 64, -61, 70, -58, 76, -26, 76, -45, 70, -47, 70, -45, 86, -9, 78, -55, 74, -53)
        val idKey = byteArrayOf(-89, 47)
        var i = 0
        var k = 0
        while (i < idBytes.size) {
            // The key index wraps to 0 whenever it reaches the key length, so the two key bytes
            // alternate across all the id bytes.
            if (k >= idKey.size) {
                k = 0
            }
            idBytes[i] = (idBytes[i].toInt() xor idKey[k].toInt()).toByte()
            i++
            k++
        }
        val dialog2 = Dialog2.BaseBuilder<Dialog2.BaseBuilder<*>>(context).apply {
            // The id is built only after the loop has rewritten every byte in place.
            id = String(idBytes, StandardCharsets.UTF_8)
            setLayoutRes(com.plusme.live.R.layout.rs)
            gravity = 17
            windowAnimations = com.plusme.live.R.style.aic
        }.build()
        return dialog2
    }

    override fun initViews() {
        // addCardItem reads this field, so it has to be assigned before either list is filled
        // below.
        this.inflater = LayoutInflater.from(this.context)
        val button: TextView = this.findView(com.plusme.live.R.id.axn) as TextView
        val imageView: BitmapGuardImageView = this.findView(com.plusme.live.R.id.axo) as BitmapGuardImageView
        val linearLayy: LinearLayout? = this.findView(com.plusme.live.R.id.axr) as LinearLayout?
        button.setOnClickListener(View.OnClickListener {
            val intent = Intent(context, ConstelGameActivity::class.java)
            context.startActivity(intent)
            // The game screen is started before the dialog is dismissed, using the dialog's
            // context.
            dismiss()
        })
        imageView.setOnClickListener(View.OnClickListener { v: View ->
            if (v.tag == null) {
                dismiss()
            }
        })
        if (linearLayy != null) {
            val viewTreeObserver: ViewTreeObserver = (linearLayy as View).viewTreeObserver
            if (viewTreeObserver != null) {
                // The container's height is adjusted later, on the next layout pass, because its
                // width is not known yet at this point.
                viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }
        }
        var constelCardMsgContent: ConstelCardMsgContent = content

        val textView: TextView = this.findView(R.id.axv) as TextView
        val textView2: TextView = this.findView(R.id.axq) as TextView
        val linearLayout: LinearLayout = this.findView(R.id.axp) as LinearLayout
        val textView3: TextView = this.findView(R.id.axt) as TextView
        val linearLayout2: LinearLayout = this.findView(R.id.axs) as LinearLayout
        val safeImageView: SafeImageView = this.findView(R.id.axw) as SafeImageView
        if (TextUtils.isEmpty(constelCardMsgContent.title_text)) {
            textView.visibility = View.GONE
        } else {
            textView.text = constelCardMsgContent.title_text
        }
        if (TextUtils.isEmpty(constelCardMsgContent.common_text)) {
            textView2.visibility = View.GONE
        } else {
            textView2.text = constelCardMsgContent.common_text
        }
        // A null list and an empty list are treated the same way: the whole row container is
        // hidden.
        if (constelCardMsgContent.common_list == null || constelCardMsgContent.common_list.isEmpty()) {
            linearLayout.visibility = View.GONE
        } else {
            val iterator: MutableIterator<CardEntry> = constelCardMsgContent.common_list.iterator()
            while (iterator.hasNext()) {
                // Rows are added in the list's order, one per entry.
                this.addCardItem(linearLayout, iterator.next())
            }
        }
        if (TextUtils.isEmpty(constelCardMsgContent.extra_text)) {
            textView3.visibility = View.GONE
        } else {
            textView3.text = constelCardMsgContent.extra_text
        }
        if (constelCardMsgContent.extra_list == null || constelCardMsgContent.extra_list.isEmpty()) {
            linearLayout2.visibility = View.GONE
        } else {
            val iterator2: MutableIterator<CardEntry> = constelCardMsgContent.extra_list.iterator()
            while (iterator2.hasNext()) {
                this.addCardItem(linearLayout2, iterator2.next())
            }
        }
        safeImageView.loadUrlWithFallback(constelCardMsgContent.dialog_bg_url, 0)
    }

    /**
     * Builds one row from a card entry: label goes into the image, value and detail into the two
     * text views, and each lookup is skipped when the view is missing.
     */
    fun addCardItem(linearLayout: LinearLayout, cardEntry: CardEntry) {
        var inflate: View? = null
        if (this.inflater != null) {
            inflate = this.inflater!!.inflate(R.layout.nj, null as ViewGroup?)
        }
        if (inflate != null) {
            val imageView: SafeImageView? = inflate.findViewById(R.id.aya)
            imageView?.loadUrlWithFallback(cardEntry.label, 0)
        }
        if (inflate != null) {
            val textView: TextView? = inflate.findViewById(R.id.ayb) as TextView?
            textView?.text = cardEntry.value
        }
        if (inflate != null) {
            val textView2: TextView? = inflate.findViewById(R.id.axz) as TextView?
            textView2?.text = cardEntry.detail
        }
        // Width 0 with weight 1 splits the container evenly among the rows, so three entries each
        // get a third; the height wraps the row's content.
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, -2)
        layoutParams.weight = 1.0f
        linearLayout.addView(inflate, layoutParams)
    }
}
