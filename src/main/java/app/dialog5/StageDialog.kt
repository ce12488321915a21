/*
 * Confirmation dialog for a charge stage. The constructor takes the stage type from the group's
 * index and decides whether the llPower row is shown. buildDialog configures the dialog from a
 * layout and keeps it open on outside touches. initViews wires the close, cancel and confirm
 * clicks, then builds a message chosen by stage type, with the stage name and amount tinted and
 * the first three characters of the amount drawn as an icon. updateSelected toggles the confirm
 * view's selected state and image.
 */
package app.dialog5

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.checklist.SwitchClickListener
import app.click.ClickDispatcher
import app.res.ResourceProvider
import app.strings.StringConcat
import app.ui3.CenteredImageSpan
import app.ui3.DialogClickListener
import app.widget.BitmapGuardImageView
import com.beldetia.user.guardin.adapter.ChargeStageAdapter
import com.lorbenix.lmdialogcomponent.Dialog2
import com.lorbenix.lmdialogcomponent.LMDialogProxy
import com.plusme.live.R
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref

class StageDialog(
    context: Context, val stageName: String, val stageSize: Int,
    chargeGroup: ChargeOrder.ChargeGroup
) : LMDialogProxy(
    context
) {
    val stageType: Int
    val highlighted: Boolean
    var listener: Listener? = null

    interface Listener

    init {
        val label: String = ChargeStageAdapter.stageLabel(chargeGroup)
        stageType = chargeGroup.index
        var canHighlight = false
        // Type 2 is never highlighted; other types are highlighted only when a default choice
        // exists and its itemId is 0.
        if (stageType != 2) {
            val bestItem: ChargeOrder.ChargeItem? = chargeGroup.getDefaultChoice()
            canHighlight = bestItem != null && bestItem.itemId == 0
        }
        highlighted = canHighlight
    }

    override fun buildDialog(context: Context): Dialog2 {
        val builder = Dialog2.BaseBuilder<Dialog2.BaseBuilder<*>>(context)
        // decodes the obfuscated builder id
        val b = byteArrayOf()
        val k = byteArrayOf(-109, -124)
        var i = 0
        var v = 0
        while (i < b.size) {
            if (v >= k.size) v = 0
            b[i] = (b[i].toInt() xor k[v++].toInt()).toByte()
            ++i
        }
        val name = String(b, StandardCharsets.UTF_8)
        builder.id = name
        builder.setLayoutRes(R.layout.yw)
        builder.gravity = 23
        builder.setCanceledOnTouchOutside(false)
        return builder.build()
    }

    override fun initViews() {
        val llPower = findViewById<View>(R.id.iha) as LinearLayout
        val imgClose: BitmapGuardImageView =
            findViewById<View>(R.id.adc) as BitmapGuardImageView
        val tvCancel = findViewById<View>(R.id.acl) as TextView
        // Wrapped in a Ref.ObjectRef so the cancel and confirm listeners share one reference to
        // the same view.
        val tvConfirm = Ref.ObjectRef<View>()
        tvConfirm.element = findViewById<View>(R.id.acq)
        llPower.visibility = if (highlighted) View.VISIBLE else View.GONE
        imgClose.setOnClickListener(DialogClickListener(this, 0))
        tvCancel.setOnClickListener(ClickDispatcher(this, tvConfirm, 19))
        (tvConfirm.element as BitmapGuardImageView).setOnClickListener(
            SwitchClickListener(this, tvConfirm, 25)
        )
        // Applies the initial highlighted state to the confirm view before the user can click it.
        updateSelected(highlighted)
        val payText = StringConcat.concatInt("666", stageSize)
        // Types other than 1, 2 and 3 give an empty string; indexOf then returns -1, setSpan
        // throws and the catch below leaves the message view as the layout set it.
        val content = when (stageType) {
            1 -> ResourceProvider.getInstance().getFormattedString(R.string.dis, payText, stageName)
            2 -> ResourceProvider.getInstance().getFormattedString(R.string.djw, payText, stageName)
            3 -> ResourceProvider.getInstance().getFormattedString(R.string.dit, payText, stageName)
            else -> ""
        }
        // Any failure while building spans, such as payText or stageName not appearing in the
        // formatted text, is swallowed, and the message view keeps its layout text.
        try {
            val firstAmountStart: Int = content.indexOf(payText)
            val spannableString = SpannableString(content)
            // An ARGB color int shared by the stage-name span and the amount span.
            val styleCyan = -14572
            spannableString.setSpan(
                ForegroundColorSpan(styleCyan),
                content.indexOf(stageName),
                content.indexOf(stageName) + stageName.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(styleCyan),
                firstAmountStart,
                firstAmountStart + payText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val coinDrawable: Drawable? =
                ContextCompat.getDrawable(context, R.drawable.bvl)
            if (coinDrawable != null) {
                // The icon is drawn at a fixed 40 by 40 pixel size, whatever the text size.
                coinDrawable.setBounds(0, 0, 40, 40)
                // the first three characters of the amount are drawn as an icon
                spannableString.setSpan(
                    CenteredImageSpan(coinDrawable),
                    firstAmountStart,
                    firstAmountStart + 3,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            (findViewById<View>(R.id.jqq) as TextView).text = spannableString
        } catch (ignored: Exception) {
        }
        (findViewById<View>(R.id.jqs) as TextView).text =
            ResourceProvider.getInstance().getString(R.string.dix)
        (findViewById<View>(R.id.acp) as BitmapGuardImageView).setOnClickListener(DialogClickListener(this, 1))
    }

    fun updateSelected(selected: Boolean) {
        // Looks the confirm view up again on each call, so it works from initViews and from later
        // click listeners alike.
        val tvConfirm = findViewById<View>(R.id.acq) as BitmapGuardImageView
        tvConfirm.setSelected(selected)
        tvConfirm.setImageResource(if (selected) R.drawable.cxs else R.drawable.cxy)
    }
}
