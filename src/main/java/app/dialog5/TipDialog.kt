/*
 * Simple dialog that shows a message formatted from the title. buildDialog sets the layout and
 * gravity, and initViews gives the close and confirm views their click listeners and fills in the
 * text. Unlike StageDialog, it leaves the canceled-on-touch-outside behavior at the builder's
 * default.
 */
package app.dialog5

import android.content.Context
import android.view.View
import android.widget.TextView
import app.aimode.ui.ClickDispatcher
import app.rendabex.dialog.SwitchClickListener
import app.res.ResourceProvider
import app.widget.BitmapGuardImageView
import com.lorbenix.lmdialogcomponent.Dialog2
import com.lorbenix.lmdialogcomponent.LMDialogProxy
import com.plusme.live.R
import java.nio.charset.StandardCharsets

class TipDialog(context: Context, val title: String) : LMDialogProxy(
    context
) {
    override fun buildDialog(context: Context): Dialog2 {
        val baseBuilder = Dialog2.BaseBuilder<Dialog2.BaseBuilder<*>>(context)
        // decodes the obfuscated builder id
        val b = byteArrayOf()
        val k = byteArrayOf(-75, -34)
        var i = 0
        var v = 0
        while (i < b.size) {
            if (v >= k.size) v = 0
            b[i] = (b[i].toInt() xor k[v++].toInt()).toByte()
            ++i
        }
        val name = String(b, StandardCharsets.UTF_8)
        baseBuilder.id = name
        baseBuilder.setLayoutRes(R.layout.bpb)
        baseBuilder.gravity = 23
        return baseBuilder.build()
    }

    override fun initViews() {
        val btnClose = findViewById<View>(R.id.ack) as BitmapGuardImageView
        val btnConfirm = findViewById<View>(R.id.acn) as TextView
        val tvContent = findViewById<View>(R.id.jqw) as TextView
        // The close and confirm views get different listener classes with different numeric
        // arguments, so each view has its own click handling.
        btnClose.setOnClickListener(SwitchClickListener(this, 9))
        btnConfirm.setOnClickListener(ClickDispatcher(this, 15))
        // The title is inserted into the R.string.ow format string through ResourceProvider.
        tvContent.text = ResourceProvider.getInstance().getFormattedString(R.string.ow, title)
    }
}
