/*
 * Serves as the binder and as the show, dismiss and destroy listener for one RendaBexDialog.
 * bindView looks up the layout's views by id, stores them on the dialog and hands the two buttons
 * to click routers. onShow then fills those views from userData and from the dialog's style and
 * highlighted flags. Dismiss and destroy both end in Listener.onClose. onShow depends on bindView
 * having stored the views first, and its safe calls skip any view that is still null.
 */
package app.rendabex.dialog

import android.view.View
import android.widget.Button
import app.aimode.ui.ClickDispatcher
import app.dialog20.ClickRouter
import app.session.UserProfile
import app.util3.ScreenUtils
import com.lorbenix.lmdialogcomponent.Dialog2
import com.plusme.live.R

class RendaBexDialogCallback(val dialog: RendaBexDialog) : Dialog2.OnDismissListener, Dialog2.OnShowListener,
    Dialog2.OnDestroyListener, Dialog2.ViewBinder {

    override fun bindView(view: Dialog2?, holder: View) {
        dialog.levelIcon = holder.findViewById(R.id.hpd)
        dialog.titleText = holder.findViewById(R.id.hpf)
        dialog.leftIcon = holder.findViewById(R.id.hpe)
        dialog.rightIcon = holder.findViewById(R.id.jpw)
        dialog.avatar = holder.findViewById(R.id.hoo)
        dialog.nameText = holder.findViewById(R.id.hoy)
        dialog.levelBadge = holder.findViewById(R.id.hpg)
        dialog.levelBar = holder.findViewById(R.id.hox)
        dialog.gameIcon = holder.findViewById(R.id.hpa)
        dialog.messageText = holder.findViewById(R.id.hop)
        dialog.statusText = holder.findViewById(R.id.hoq)
        dialog.checkBox = holder.findViewById(R.id.hpb)
        
        // The buttons are not kept on the dialog. Their clicks go to ClickRouter and
        // ClickDispatcher, each built with the dialog and a fixed selector.
        val btn_cancel = holder.findViewById<Button>(R.id.hoz)
        btn_cancel?.setOnClickListener(ClickRouter(dialog, 28))
        val btn_confirm = holder.findViewById<Button>(R.id.hon)
        btn_confirm?.setOnClickListener(ClickDispatcher(dialog, 4))
    }

    override fun onShow(comp: Dialog2?) {
        // Style 1 selects the first icon and title. Any other value, null included, selects the
        // second pair.
        dialog.levelIcon?.setImageResource(if (dialog.style == 1) R.drawable.gau else R.drawable.gar)
        dialog.titleText?.setText(if (dialog.style == 1) R.string.hgb else R.string.hga)
        dialog.avatar?.loadImage(dialog.userData?.nickname, -0x1)
        dialog.nameText?.setText(dialog.userData?.region)
        // A missing user record or win count shows level 0.
        dialog.levelBar?.setLevel(dialog.userData?.winCount ?: 0)
        dialog.levelBar?.setHeight(ScreenUtils.dpToPixelsRounded(16f))
        dialog.levelBar?.setTextSize(10f)
        dialog.levelBadge?.setLevel(dialog.userData?.level ?: 0)
        // Kotlin's nullable toString turns a null badge into the text "null", so the lookup always
        // gets a string. A result of -1 means there is no icon, and the icon view is then set to
        // GONE.
        val bddsoure_id = UserProfile.getBadgeRes(dialog.userData?.badge.toString(), 5)
        if (bddsoure_id != -0x1) {
            dialog.gameIcon?.setImageResource(bddsoure_id)
            dialog.gameIcon?.setVisibility(View.VISIBLE)
        } else {
            dialog.gameIcon?.setVisibility(View.GONE)
        }
        if (dialog.highlighted) {
            dialog.rightIcon?.setVisibility(View.VISIBLE)
            // INVISIBLE keeps the left icon's space while the right icon shows. In the other case
            // the right icon is GONE and the status text keeps whatever it already held.
            dialog.leftIcon?.setVisibility(View.INVISIBLE)
            dialog.statusText?.setText(R.string.jto)
        } else {
            dialog.rightIcon?.setVisibility(View.GONE)
            dialog.leftIcon?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Destroy and dismiss both notify onClose, so a listener can receive it twice for one dialog.
     */
    override fun onDestroy(comp: Dialog2?) {
        dialog.listener?.onClose()
    }

    override fun onDismiss(comp: Dialog2?) {
        dialog.listener?.onClose()
    }
}
