/*
 * Routes one View.OnClickListener class to many unrelated click actions. The constructor stores an
 * untyped target and an integer kind, and onClick casts target to the class that kind expects and
 * runs that class's action. The caller must pair each kind with the right target, because a
 * mismatched target fails the cast with ClassCastException only when the view is clicked. Most
 * branches then pass the clicked view to SensorsDataAutoTrackHelper.trackViewOnClick after the
 * action, but kind 4 never does and kind 16 does so only conditionally. Any kind outside 0..28
 * and 30..33 falls to the AIDeleteConfirmDialog branch.
 */
package app.selvitec

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import animation2.TaskRunnable
import app.chat.util.ChatUtils
import stats.ReportRecorder
import app.core3.AppManager
import app.homeconfig.ConfigLoader
import app.label.ui.LabelMainLoadCallback
import app.livechat.AbstractLiveChatFragment
import app.livechat.LiveRoomFragment3
import app.nvip.SendGiftListener
import pet.widget.PetPendantView
import app.nortalio.listener.NortaLioDialogListener
import app.session.UserManager
import app.support2.Preferences
import app.util.StatsReporter
import app.util3.ToastUtils
import com.beldetia.live.utils.CommonsSDK
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.nio.charset.StandardCharsets

/**
 * Shared click listener that dispatches to one of several targets, selected by [kind].
 */
class ClickRouter(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener {
    /**
     * The branch is chosen by kind alone. The view v is forwarded for tracking and is handed to
     * the target or type-checked only in kinds 4, 22 and the fallback branch.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                (target as com.beldetia.live.boost.uplive.BoostController).run {
                    // Removing the pending task before reposting it debounces taps, so only the
                    // last tap within 300 ms runs delayedTask. For example, taps at 0 ms and 200
                    // ms run the task once, at 500 ms.
                    handler.removeCallbacks(delayedTask)
                    handler.postDelayed(delayedTask, 300)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            1 -> {
                (target as com.beldetia.security.util.AlertDialog).run {
                    val listener = params.positiveButtonListener
                    // -1 is the value of DialogInterface.BUTTON_POSITIVE. The dialog is dismissed
                    // whether or not a listener is set.
                    if (listener != null) listener.onClick(this, -1)
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            2 -> {
                (target as app.dialog20.DialogFactory.SingleCallback?)?.onAction()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            3 -> {
                (target as android.app.Dialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // The whole click, including v, is delegated to the dialog, and this branch does not
            // call the tracking helper itself.
            4 -> {
                (target as app.dialog20.PicReportDialog).onClick(v)
            }
            5 -> {
                (target as com.beldetia.user.dialog.UserHideStatusDialog).run {
                    // A set callback of any type other than t_2 fails this cast. dismiss runs
                    // whether or not a callback exists.
                    if (listener != null) (listener as androidx.media3.exoplayer.analytics.t_2).showReportDialog()
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            6 -> {
                (target as com.beldetia.user.lable.LabelMainFragment).run {
                    // When isFastClick(3500L) returns true, only a toast is shown: no report is
                    // sent and the stored switch is not touched.
                    if (CommonsSDK.isFastClick(3500L)) {
                        ToastUtils.showToast(context, R.string.gtg, 0)
                    } else {
                        StatsReporter.report(100002, "")
                        // cur is read once before any write, so both writes depend on the old
                        // state. If cur is true, the switch becomes false and tipInfo.offValue is
                        // stored; if cur is false, the switch becomes true and onValue is stored.
                        val cur = Preferences.getInstance(AppManager.getAppContext())
                            .isLabelSwitchOn(UserManager.INSTANCE.token)
                        Preferences.getInstance(getContext())
                            .setLabelSwitchOn(UserManager.INSTANCE.token, !cur)
                        Preferences.getInstance(getContext())
                            .setLabelSwitchValue(UserManager.INSTANCE.token, if (cur) mTipInfo.fromTip else mTipInfo.toTip)
                        // The config load starts only after the switch and its value are stored,
                        // and its result goes to a LabelMainLoadCallback bound to this fragment.
                        val loadCallback = LabelMainLoadCallback(this@run)
                        ConfigLoader.getInstance().loadConfig(loadCallback)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            7 -> {
                (target as com.beldetia.user.lable.LabelSubCommonFragment).run { switchToFirstTab() }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            8 -> {
                (target as com.beldetia.user.task.DailyCheckInLMDialog).run {
                    dismiss()
                    // The day count is reported plus one, so a days value of 0 is sent as 1. dismiss
                    // runs before either report.
                    ReportRecorder.report(checkInInfo.days + 1, 4, 3, 0)
                    reportEvent(10000702)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            9 -> {
                (target as com.beldetia.user.task.SignInResultLMDialog).run { dismiss() }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            10 -> {
                (target as app.vip.VipDialog).run {
                    // The dialog is dismissed only when contentView is set; otherwise the click is
                    // only tracked.
                    if (contentView != null) dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            11 -> {
                (target as app.vip.InfoDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            12 -> {
                (target as com.galvatix.video.chat.welvilio.presenter.LiveWelviLioPresenter).run {
                    // The confirm prompt appears only when groupData exists and its extra text is
                    // non-empty. The 3202 report is sent in every case.
                    groupData?.takeIf { !TextUtils.isEmpty(it.extra) }?.let { d ->
                        container?.showConfirm(d.extra, true, false, false, null)
                    }
                    StatsReporter.report(3202, "")
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            13 -> {
                (target as com.galvatix.video.chat.first.GarteViaInvateDialog).run { dismiss() }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            14 -> {
                (target as com.galvatix.video.chat.gamecontainer.presenter.GameContainerPresenter).loadGame()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            15 -> {
                (target as app.listener.ItemCallback?)?.let { (it as app.gift.ActionHintHelper).dismissIfNeeded() }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            16 -> {
                // positiveListener is lateinit; reading it unset throws UninitializedPropertyAccessException
                (target as app.dialogs2.ConfirmDialog).run {
                    val l = positiveListener
                    if (l != null) {
                        // -2 is the value of DialogInterface.BUTTON_NEGATIVE. Unlike most
                        // branches, the click is tracked only when a listener exists, and this
                        // branch makes no dismiss call.
                        l.onClick(this, -2)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                }
            }
            17 -> {
                (target as com.galvatix.video.chat.keyblock.TitleContentTwoButtonDialog).run {
                    val l = listener
                    // The second-button callback runs before dismiss, and dismiss happens even
                    // when no listener is set.
                    if (l != null) l.onCancel()
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            18 -> {
                (target as com.app.immsg.msg.PrivatePayLiveUpLiveMsgContent).run {
                    if (call != null) {
                        // The call must be a LiveRoomFragment3.LiveRoomCallback, whose fragment
                        // supplies gameItem. Nothing is opened or reported while that
                        // info is null.
                        val fragment = (call as LiveRoomFragment3.LiveRoomCallback).fragment
                        val item = fragment.gameItem
                        if (item != null) {
                            fragment.openGameItem(true, true, item)
                            StatsReporter.report(12041, "")
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            19 -> {
                (target as com.app.immsg.msg.AnchorAssistanceTaskMsgContent).run {
                    // The cast to a_2 and the call to d() happen only when call is set; otherwise
                    // the click is just tracked.
                    if (call != null) (call as androidx.core.view.inputmethod.a_2).d()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            20 -> {
                (target as com.galvatix.video.chat.presenter.nineroomtype.UpdateRoomTitleDialog).run {
                    // The TaskRunnable is queued on uiHandler rather than run during this click,
                    // and only when editText exists. dismiss is called regardless.
                    if (editText != null) handler.post(TaskRunnable(this, 4))
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            21 -> {
                (target as com.galvatix.video.chat.presenter.nviptools.NVIPSendGiftDialog).run {
                    // With no listener, nothing happens at all, not even dismiss, and only the
                    // tracking call runs.
                    listener?.let { sendListener ->
                        val giftId = content.giftId
                        val callback = sendListener as SendGiftListener
                        val fragment = callback.fragment as AbstractLiveChatFragment
                        val dialog = callback.dialog as com.galvatix.video.chat.presenter.nviptools.NVIPSendGiftDialog
                        val controller = fragment.giftPanel
                        if (controller != null) {
                            val bagGifts = controller.giftData.bagDataController
                            bagGifts.loadBagGifts(androidx.media3.exoplayer.analytics.t_2(controller, bagGifts, giftId, 8))
                        }
                        dialog.dismiss()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            22 -> {
                (target as com.galvatix.video.chat.presenter.pet.PetPresenter).run {
                    // Only clicks from a PetPendantView take effect; a click from any other view,
                    // or a null view, is only tracked.
                    if (v is PetPendantView) {
                        petView?.run {
                            setBubbleVisible(false)
                            setTipsClickEnable(false)
                        }
                        // The tips are hidden and made unclickable, and the timer is destroyed,
                        // before the listener is consulted, so this cleanup happens even without a
                        // listener.
                        cancelTimer()
                        listener?.let { fragment ->
                            (fragment as AbstractLiveChatFragment.PetListener).outer.setGivePetHeart(false)
                            // The report id depends on whether the outer fragment is the host:
                            // 1652 for the host, 1742 otherwise.
                            val id = if ((fragment as AbstractLiveChatFragment.PetListener).outer.isHost) 1652 else 1742
                            StatsReporter.report(id, "")
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            23 -> {
                (target as com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog).run {
                    if (dialogListener != null) {
                        StatsReporter.report(3002, "")
                        val playback = (dialogListener as NortaLioDialogListener).presenter
                        // When the state index is 4, hasStarted is set and a toast is shown. When
                        // it is 0, the controller is started. Any other index does neither,
                        // and dismiss follows in every case once a listener exists.
                        when (ChatUtils.getTypeBits(playback.pkController.getSessionState())) {
                            4 -> {
                                playback.hasStarted = true
                                ToastUtils.showToast(playback.pkView.context, R.string.hzy, 1)
                            }
                            0 -> playback.pkController.start()
                        }
                        dismiss()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            24 -> {
                (target as com.galvatix.video.chat.presenter.norvilor.NorviLorTestBDialog).run { dismiss() }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            25 -> {
                (target as com.galvatix.video.chat.presenter.wishlist.WishListPresenter).showWishList()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            26 -> {
                (target as androidx.fragment.app.Fragment).run {
                    // The description dialog receives a bundle holding the int 1 under a key built
                    // at runtime, and it is shown through this fragment's childFragmentManager
                    // under a tag built the same way.
                    com.galvatix.video.chat.privatepaylive.guide.PrivatePayLiveDescriptionDialog().apply {
                        // XOR-decodes the stored bytes with a repeating two-byte mask
                        val argKey = byteArrayOf(-35, 59, -44, 36, -28, 58, -44, 60, -55, 42, -34)
                        val argMask = byteArrayOf(-69, 73)
                        var i = 0
                        var j = 0
                        // j wraps to 0 on reaching 2, so the two mask bytes alternate across all
                        // 11 bytes. argKey is overwritten in place before it is read as UTF-8.
                        while (i < 11) {
                            if (j >= 2) j = 0
                            argKey[i] = (argKey[i].toInt() xor argMask[j].toInt()).toByte()
                            i++
                            j++
                        }
                        storeBundle(Bundle().apply { putInt(String(argKey, StandardCharsets.UTF_8), 1) })
                        val fragmentManager = this@run.childFragmentManager
                        val tag = byteArrayOf(
                            -42, -92, -17, -96, -25, -94, -29, -122, -25, -81, -54, -65, -16, -77, -62, -77, -11,
                            -75, -12, -65, -10, -94, -17, -71, -24, -110, -17, -73, -22, -71, -31,
                        )
                        val tagMask = byteArrayOf(-122, -42)
                        i = 0
                        j = 0
                        // The same in-place loop runs over the 31 tag bytes with their own
                        // two-byte mask, so the tag is only readable after this loop finishes.
                        while (i < 31) {
                            if (j >= 2) j = 0
                            tag[i] = (tag[i].toInt() xor tagMask[j].toInt()).toByte()
                            i++
                            j++
                        }
                        show2(fragmentManager, String(tag, StandardCharsets.UTF_8))
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            27 -> {
                (target as com.galvatix.video.chat.privatepaylive.guide.PrivatePayLiveDescriptionDialog).run { dismiss() }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            28 -> {
                (target as com.galvatix.video.chat.vcall.partymode.dialog.PartyMusicControlDialog).run {
                    // Only the inner alertDialog is dismissed, and only when it exists. The
                    // PartyMusicControlDialog itself stays open.
                    if (alertDialog != null) alertDialog.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            30 -> {
                (target as com.melvono.fragment.EllatiaTogetherCheckFragment).finishActivity()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            31 -> {
                (target as com.live.lmaimode.dialog.AIModePreviewDialog).run {
                    adapter.deleteEnabled = true
                    adapter.notifyDataSetChanged()
                    footerView.visibility = View.GONE
                    updateActionButton()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            32 -> {
                (target as com.galvatix.video.chat.vcall.sevencontrol.ui.LiveRoomShareFragment).run {
                    app.clipboard.ClipboardHelper.copyToClipboard("${shareContent.text} ${copyUrlText.text}", AppManager.application)
                    ToastUtils.showToast(AppManager.application, R.string.jbo, 0)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            33 -> {
                (target as com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeRuleFragment).run {
                    parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else -> {
                (target as com.live.lmaimode.dialog.AIDeleteConfirmDialog).run {
                    // This branch catches every kind not listed above, so an unknown kind requires
                    // an AIDeleteConfirmDialog target. The dialog is dismissed before its optional
                    // clickListener receives v.
                    dismiss()
                    clickListener?.let { it.onClick(v) }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
