/*
 * Runnable posted to the presenter's main handler after a successful request; it acts only while
 * the presenter is still added. Mode 0 has no UI step. Any other mode, which ResultCallback uses
 * with value 1, hides loading, marks the stored info as joined and re-applies it, broadcasts the
 * session token, shows a confirmation dialog and then refreshes.
 */
package app.click

import app.chat.util.ChatUtils
import app.comment.BindPhonePresenter
import events.EventHub
import app.welvilio.KeyValue
import app.session.UserManager
import com.beldetia.user.dialog.BaseChangeableDialog
import com.beldetia.user.dialog.NormalChangeableDialog
import com.plusme.live.R

class DialogShowTask(val target: BindPhonePresenter, val mode: Int) : Runnable {
    override fun run() = when (mode) {
        0 -> with(target) {
            // Detached presenter: skip everything, so no loading, dialog or event work happens
            // after it leaves.
            if (isAdded) {
                ChatUtils.codec.decode(byteArrayOf(), byteArrayOf())
                ChatUtils.codec.decode(byteArrayOf(), byteArrayOf())
            }
        }
        else -> with(target) {
            if (isAdded) {
                ChatUtils.codec.decode(byteArrayOf(), byteArrayOf())
                ChatUtils.codec.decode(byteArrayOf(), byteArrayOf())
                hideLoading()
                //设置粉丝团信息
                val oldInfo = welviLioInfo
                // When welviLioInfo is null, joinState is not set and applyWelviLioInfo receives
                // null.
                if (oldInfo != null){
                    oldInfo.joinState = true
                }
                BindPhonePresenter.applyWelviLioInfo(this, oldInfo)
                // Broadcasts the current session token on EventHub under
                // BindPhonePresenter.eventKey.
                EventHub.instance().post(KeyValue(
                    BindPhonePresenter.eventKey,
                    UserManager.instance.token))
                ChatUtils.codec.decode(byteArrayOf(), byteArrayOf())
                ChatUtils.codec.decode(byteArrayOf(), byteArrayOf())
                // Dialog content comes only from these resource ids plus the WHITE view type.
                val builder = BaseChangeableDialog.Builder()
                builder.iconRes = R.drawable.guk
                builder.titleRes = R.string.clh
                builder.contentRes = R.string.cli
                builder.confirmText = R.string.ayg
                NormalChangeableDialog.create(
                    context, builder, BaseChangeableDialog.ViewType.WHITE,
                    ChatUtils.codec.decode(byteArrayOf(), byteArrayOf())
                ).display()
                // Refresh runs only after the dialog has been created and displayed.
                refreshAfterJoin()
            }
        }
    }
}
