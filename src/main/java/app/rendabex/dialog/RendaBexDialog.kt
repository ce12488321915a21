/*
 * Wraps a Dialog2 popup built from one RendaBexUserData. The constructor stores the look and show
 * flags. buildDialog creates the component and registers RendaBexDialogCallback instances on it.
 * Those callbacks fill this class's view fields when the layout is bound and read them back when
 * the dialog is shown. Until buildDialog has run, dialogComponent is null, so isShowing returns
 * false and dismissSafely does nothing. Until binding, every view field is null, so isAgreed
 * returns false and setMessage does nothing.
 */
package app.rendabex.dialog

import android.app.Activity
import android.content.Context
import android.widget.CheckBox
import android.widget.TextView
import app.dialog.swipe.DelegatingListener
import app.widget.BitmapGuardImageView
import app.widget.LevelBadgeView
import app.widget.LevelBadgeView2
import app.widget.RemoteImageView
import com.app.immsg.bean.RendaBexUserData
import com.lorbenix.lmdialogcomponent.Dialog2
import com.plusme.live.R
import java.nio.charset.StandardCharsets

class RendaBexDialog(
    val context: Context,
    var userData: RendaBexUserData?,
    listener: Listener,
    showFlag: Int?,
    style: Int?,
    z: Boolean,
    highlighted: Boolean
) {

    /**
     * Set only by buildDialog, and it stays null if userData was null at build time.
     */
    var dialogComponent: Dialog2? = null
    /**
     * init replaces this default with the constructor argument, which may be null. onShow treats
     * only 1 as the first look, so null selects the second look.
     */
    var style: Int? = 1
    /**
     * This and the view fields below are assigned by RendaBexDialogCallback.bindView and read by
     * its onShow. An id missing from the layout leaves its field null.
     */
    var levelIcon: BitmapGuardImageView? = null
    var titleText: TextView? = null
    var leftIcon: BitmapGuardImageView? = null
    var rightIcon: BitmapGuardImageView? = null
    var avatar: RemoteImageView? = null
    var nameText: TextView? = null
    var levelBadge: LevelBadgeView2? = null
    var levelBar: LevelBadgeView? = null
    var gameIcon: BitmapGuardImageView? = null
    var messageText: TextView? = null
    var statusText: TextView? = null
    var checkBox: CheckBox? = null
    /**
     * init also replaces this default. buildDialog shows the dialog at once only when the value is
     * exactly 1, so null or any other value builds it without showing it.
     */
    var showFlag: Int? = 1
    var highlighted: Boolean = false
    /**
     * Receives onClose from the callback on both dismiss and destroy, so it can be notified more
     * than once for one dialog.
     */
    var listener: Listener? = listener

    init {
        this.style = style
        this.showFlag = showFlag
        this.highlighted = highlighted
    }

    fun isAgreed(): Boolean {
        return checkBox?.isChecked ?: false
    }

    /**
     * Dismissal is skipped for an Activity that is finishing or destroyed. Any other context
     * always reaches dismiss, which does nothing before buildDialog.
     */
    fun dismissSafely() {
        if (context is Activity && ((context as Activity).isFinishing || (context as Activity).isDestroyed)) {
            return
        }
        this.dialogComponent?.dismiss()
    }

    fun isShowing(): Boolean {
        return this.dialogComponent != null && this.dialogComponent!!.isShow()
    }

    fun setMessage(message: String) {
        messageText?.setText(message)
    }

    /**
     * With no user data it returns early and leaves dialogComponent null.
     */
    fun buildDialog() {
        if (userData == null) {
            return
        }
        val builder: Dialog2.BaseBuilder<*> = Dialog2.BaseBuilder<Dialog2.DialogBuilder>(context)
        // XOR-decode the dialog id
        val idBytes = byteArrayOf()
        val key = byteArrayOf(94, 33)
        var index = 0
        var keyIndex = 0
        while (index < 12) {
            if (keyIndex >= 2) {
                keyIndex = 0
            }
            idBytes[index] = (idBytes[index].toInt() xor key[keyIndex].toInt()).toByte()
            index++
            keyIndex++
        }
        builder.id = String(idBytes, StandardCharsets.UTF_8)
        builder.setLayout(R.layout.yd, -0x1, -0x2)
        // Each listener role gets its own RendaBexDialogCallback, but all of them share this
        // dialog, so the views stored in bindView are the ones onShow reads. Cancel events go to
        // DelegatingListener with selector 23 instead.
        val dialogBuilder = Dialog2.DialogBuilder(builder, 2)
        dialogBuilder.blurBackground = false
        dialogBuilder.setCanceledOnTouchOutside(false)
        dialogBuilder.viewBinder = RendaBexDialogCallback(this)
        dialogBuilder.onShowListener = RendaBexDialogCallback(this)
        dialogBuilder.onCancelListener = DelegatingListener(this, 23)
        dialogBuilder.onDismissListener = RendaBexDialogCallback(this)
        dialogBuilder.onDestroyListener = RendaBexDialogCallback(this)
        this.dialogComponent = dialogBuilder.build()
        // Only an exact 1 shows the dialog now. Otherwise the caller has to show dialogComponent
        // itself.
        if (showFlag == 1) {
            this.dialogComponent?.show()
        }
    }

    interface Listener {
        fun onConfirm(agreed: Boolean)
        fun onToggle(checked: Boolean)
        fun onClose()
    }

    /** The page of a match the dialog is shown for. */
    enum class SHOW_TYPE {
        FRIEND_LOADING
    }
}
