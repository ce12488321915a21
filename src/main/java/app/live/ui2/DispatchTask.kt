/*
 * Runs one of several small UI or GL actions chosen by kind. Each action works on target, cast to
 * the type that branch expects, and takes arg as its single int input. The casts are unchecked, so
 * kind and target must be paired correctly when the task is built; a mismatch throws
 * ClassCastException inside run(). As a Runnable, the object defers the chosen call until whoever
 * holds it runs it. The secondary constructor fixes kind to 7, which uploads a float array as a GL
 * vec2 uniform.
 */
package app.live.ui2

import app.session.UserManager
import app.dialog13.ExitTaskCallback
import android.opengl.GLES20
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import app.core3.AppManager
import app.gift.guide.BonusFilter
import com.beldetia.live.Fragment.MyAttributeFragmentNew
import com.galvatix.video.chat.guide.NewUserSendGiftGuideMaskView
import com.galvatix.video.chat.privatepaylive.guide.GuideInviteUserFragment
import com.plusme.live.R
import app.factory.ErrorCodeHandler
import app.player.FloatingVideoController
import app.gift.GiftPanelDialog
import app.guide.ui.GuideInviteCallback
import app.login.PhoneLoginActivity2
import app.login.PhoneVerifyActivity
import app.support2.Preferences
import refresh.ItemRefresher
import app.res.ResourceProvider
import app.follow2.PrivacySettingsActivity
import app.util.StatsReporter
import app.ui.listeners2.ToastHelper
import app.util3.ToastUtils
import java.nio.FloatBuffer
import kotlin.math.abs

class DispatchTask(val target: Any, val arg: Int, val kind: Int) : Runnable {
    /**
     * Kind 7 expects target to be a FloatArray and arg to be the uniform location.
     */
    constructor(arg: Int, target: FloatArray) : this(target, arg, 7)

    override fun run() {
        when (kind) {
            // arg 1 means the setting succeeded, so loading is hidden and the stored fans state is
            // flipped; any other value reports failure.
            0 -> {
                val e = target as PrivacySettingsActivity
                val i = PrivacySettingsActivity.FLAG_NONE
                when {
                    arg != 1 -> {
                        e.onSettingFailed()
                    }
                    else -> {
                        e.hideLoading()
                        e.setFansState(!e.fansState.get())
                    }
                }
            }
            1 -> {
                val e = target as CoinDialogListener
                when (arg) {
                    // Only arg 1 acts. It flips the letter switch, stores the switch and a cleared
                    // switch text under the current user's token, then refreshes the toggle, shows
                    // the dialog and hides the letter group.
                    1 -> {
                        e.host.letterSwitchOn = !e.host.letterSwitchOn
                        Preferences.getInstance(e.host).setVipSwitch(UserManager.instance.token, e.host.letterSwitchOn)
                        Preferences.getInstance(e.host).setVipSwitchText(UserManager.instance.token, "")
                        e.host.updateLetterToggle()
                        e.host.showVipFreeChatLetterDialog()
                        e.host.letterGroup.visibility = View.GONE
                    }
                }
            }
            2 -> {
                val e = target as MyAttributeFragmentNew
                val adapter = e.adapter
                // The key is applied cyclically by index over the payload bytes, and the UTF-8
                // result becomes the partial-update payload for row arg.
                val payloadBytes = byteArrayOf()
                val payloadKey = byteArrayOf(-45, -25)
                // decode the XOR-masked payload
                for (i in payloadBytes.indices) {
                    payloadBytes[i] = (payloadBytes[i].toInt() xor payloadKey[i % payloadKey.size].toInt()).toByte()
                }
                val itemPayload = String(payloadBytes, Charsets.UTF_8)
                adapter.notifyItemChanged(arg, itemPayload)
            }
            3 -> {
                val e = target as ExitTaskCallback
                // Nothing happens once the dialog is finished. arg 1 marks it pending, disables
                // the confirm button and shows the R.string.xt toast; any other arg only shows the
                // R.string.ggl toast.
                if (!e.dialog.finished) {
                    when (arg) {
                        1 -> {
                            val dialog = e.dialog
                            dialog.pending = true
                            val confirmButton = dialog.actionText
                            if (confirmButton != null) {
                                confirmButton.isEnabled = false
                                // dialog.pending was set true just above, so these conditionals
                                // always pick 0.5f and R.string.xr.
                                confirmButton.alpha = if (dialog.pending) 0.5f else 1.0f
                                confirmButton.setAppText(if (!dialog.pending) R.string.xs else R.string.xr)
                            }
                            ToastUtils.showToastText(
                                AppManager.application,
                                ResourceProvider.getInstance().getString(R.string.xt),
                                Toast.LENGTH_SHORT
                            )
                        }
                        else -> {
                            ToastUtils.showToastText(
                                AppManager.application,
                                ResourceProvider.getInstance().getString(R.string.ggl),
                                Toast.LENGTH_SHORT
                            )
                        }
                    }
                }
            }
            4 -> {
                val e = target as FloatingVideoController
                val player = e.playerHolder
                if (player != null) {
                    val currentPosition = player.getCurrentPosition()
                    // arg is the target position in the player's units, and a seek is issued only
                    // when the gap exceeds 1000. For example, at position 5000 a target of 5800 is
                    // skipped, while 6200 seeks.
                    if (abs(currentPosition - arg) > 1000) {
                        // Any exception from seekTo is swallowed, leaving playback where it was.
                        try {
                            e.playerHolder?.seekTo(arg)
                        } catch (ignored: Exception) {
                            // seek failures are ignored
                        }
                    }
                }
            }
            5 -> {
                val e = target as ItemRefresher
                e.adapter.notifyItemChanged(arg)
            }
            6 -> {
                val e = target as GuideInviteCallback
                // arg 1 shows a toast and reports stat event 12046; any other value shows a tip
                // keyed by the fragment's TAG.
                if (arg == 1) {
                    ToastUtils.showToast(
                        e.fragment.attachedActivity,
                        R.string.dwz,
                        Toast.LENGTH_SHORT
                    )
                    StatsReporter.report(12046, "")
                } else {
                    ToastHelper.showTip(GuideInviteUserFragment.TAG)
                }
            }
            7 -> {
                val e = target as FloatArray
                // Uploads one vec2 (count 1) read from the start of the array to uniform location
                // arg. A GL context must be current on the thread that runs this.
                GLES20.glUniform2fv(arg, 1, FloatBuffer.wrap(e))
            }
            8 -> {
                val activity = target as PhoneLoginActivity2
                // All UI work is skipped once the activity is finishing or destroyed. arg is an
                // error code: 12000, 12001 and 12018 each get their own message. 12005 and 12007
                // open phone verification in password mode with the entered country and account.
                // Any other code gets a generic message.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.dismissLoading()
                    when (arg) {
                        12000 -> {
                            ErrorCodeHandler.getInstance().showError(R.string.caq, ErrorCodeHandler.ErrorCode2(arg))
                        }
                        12001 -> {
                            ErrorCodeHandler.getInstance().showError(R.string.hct, ErrorCodeHandler.ErrorCode2(arg))
                        }
                        12007, 12005 -> {
                            PhoneVerifyActivity.start(
                                activity,
                                activity.phoneInputView.countryName,
                                activity.phoneInputView.countryCode,
                                activity.phoneInputView.account,
                                arg,
                                PhoneVerifyActivity.MODE_PASSWORD
                            )
                        }
                        12018 -> {
                            ErrorCodeHandler.getInstance().showError(R.string.eo, ErrorCodeHandler.ErrorCode2(arg))
                        }
                        else -> {
                            ErrorCodeHandler.getInstance().showError(R.string.ej, ErrorCodeHandler.ErrorCode2(arg))
                        }
                    }
                }
            }
            else -> {
                // Any kind outside 0 to 8 lands here, and arg is not used.
                val e = target as GiftPanelDialog
                // Runs only while the panel is open. It reads the current gift before selecting
                // the tab for gift id 1 and resetting the selection, then marks that gift active.
                // It then shows a guide mask over the cached container view, registered as an
                // observer of the panel's gift observable.
                if (!e.closed) {
                    val m = e.giftDataSource.currentGift
                    e.selectTabByGiftId(1)
                    e.resetSelection()
                    m?.active = true
                    val view = NewUserSendGiftGuideMaskView(e.context, null, 0)
                    view.giftObservable = e.giftObservable
                    e.giftObservable.addObserver(view.giftObserver)
                    view.giftPanel = e
                    view.bonusFilter = e.dataObservable
                    val findViewById = e.findCachedView(R.id.chb) as FrameLayout
                    view.container = findViewById
                    view.filterKey = BonusFilter.createTag()
                    view.show()
                }
            }
        }
    }
}
