/*
 * Routes clicks from many dialogs, adapters, presenters and fragments through one
 * View.OnClickListener, picking the behaviour by the integer action code fixed at construction.
 * Each branch casts the stored target to the one type that action expects and then carries out the
 * click's effect: dismissing, forwarding to a listener, toggling UI state, launching a screen, or
 * starting a payment or report. Most branches then record the click with
 * SensorsDataAutoTrackHelper. The only contract is the pairing of action and target, and a
 * mismatched pair fails with a ClassCastException on the first click. No state is kept between
 * clicks, and any state that changes lives in the targets.
 */
package app.dialog9

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.inputmethod.a_2
import androidx.media3.common.d0_2
import androidx.media3.exoplayer.analytics.j_2
import app.dratanix.ui.DialogClickHandler
import app.dialog10.AppInfoDialog
import app.dialog20.DialogHelper
import app.dialogs2.ConfirmDialog
import app.process2.StepDispatcher
import app.live.chat2.RecommendFragmentBinder
import app.live.model.LiveTaskItem
import app.livechat.AbstractLiveChatFragment
import app.panel.PanelActivity
import app.payment.PaymentUtils
import app.nortalio.listener.NortaLioDialogListener
import app.session.UserManager
import app.share3.AppConstants
import app.sticker2.StickerItemView
import app.stream.MetricsReporter
import app.toggle.TogglePanel
import app.ui8.WebViewActivity
import app.util.CryptoTables
import app.util.StatsReporter
import app.vip.NoticeDialog
import app.vip.VipDialog
import com.app.immsg.msg.ApolloTaskMsgContent
import com.beldetia.security.util.AlertDialog
import com.beldetia.user.checkin.presenter.utils.CheckInUtil
import com.beldetia.user.dialog.NVIPSpeedExpContentDialog
import com.beldetia.user.lable.adapter.LabelSubCommonAdapter
import com.beldetia.user.task.SignInResultLMDialog
import com.facebook.internal.WebDialog
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy
import com.galvatix.video.chat.bonus.gold.BoxRewardGoldDialog
import com.galvatix.video.chat.first.GarteViaFragmentTips
import com.galvatix.video.chat.first.GarteViaInvateDialog
import com.galvatix.video.chat.guild.GuildChannelManagerDialogFragment
import com.galvatix.video.chat.keyblock.TitleContentTwoButtonDialog
import com.galvatix.video.chat.presenter.act.LowModeActPresenter
import com.galvatix.video.chat.presenter.nineroomtype.RoomSettingInfoDialog
import com.galvatix.video.chat.presenter.nviptools.NVIPSendGiftDialog
import com.galvatix.video.chat.presenter.pet.PetPresenter
import com.galvatix.video.chat.presenter.nortalio.NortaLioGuideDialog
import com.galvatix.video.chat.presenter.sticker.up.StickerUpPresenter
import com.galvatix.video.chat.privatepaylive.bean.GuideGiftListBean
import com.galvatix.video.chat.privatepaylive.guide.GuideChoseGiftFragment
import com.galvatix.video.chat.privatepaylive.guide.GuideInviteUserFragment
import com.galvatix.video.chat.privatepaylive.guide.PrivatePayLiveDescriptionDialog
import com.galvatix.video.chat.recommend.LiveVideoRecommendForYouFragment
import com.galvatix.video.chat.vcall.host.HostVCallApplyFragment
import com.galvatix.video.chat.vcall.partymode.dialog.PartyMusicControlDialog
import com.live.lmaimode.dialog.AICustomStyleTestDialog
import com.live.lmaimode.dialog.AIDeleteConfirmDialog
import com.live.lmaimode.dialog.AIEndLiveDialog
import com.live.lmaimode.dialog.AIModePreviewDialog
import com.live.lmaimode.dialog.AIUploadConfirmDialog
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.nio.charset.StandardCharsets

/**
 * Click listener shared by several screens; [action] selects the handler that runs on [target].
 */
class ClickDispatcher(
    val target: Any,
    val action: Int,
) : View.OnClickListener {

    /**
     * Every branch reads the same two constructor values, so one instance always behaves the same
     * way. Codes 0 through 28 have their own branches, and any other value, including negative
     * ones, falls through to the final else.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val dialog = target as AlertDialog
                // The negative listener is optional, so the null-safe call skips it when none was
                // set. The listener receives the dialog itself plus BUTTON_NEGATIVE, and the
                // dialog is dismissed whether or not a listener ran.
                dialog.params.negativeButtonListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            1 -> {
                (target as NVIPSpeedExpContentDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            2 -> {
                // The listener must be a DialogClickHandler, and its owner supplies the activity,
                // the item list and the adapter that this branch works on. If appInfo is null,
                // only the click tracking runs.
                val dialog = target as AppInfoDialog
                val listener = dialog.listener
                val info = dialog.appInfo
                val owner = (listener as DialogClickHandler).owner
                if (info != null) {
                    // Type 30 has two paths. A highlighted item updates the owner's list in place,
                    // and a non-highlighted one opens a choice dialog in mode 3 that carries the
                    // info.
                    if (info.type == 30) {
                        if (LiveTaskItem.isHighlighted(info)) {
                            // The list is only touched while the owner's activity is neither
                            // finishing nor destroyed, and only when the list already holds this
                            // info (by equals).
                            if (!owner.attachedActivity.isFinishing && !owner.attachedActivity.isDestroyed) {
                                val items = owner.items
                                if (items != null && !items.isEmpty() && owner.items.contains(info)) {
                                    // With a rewardCount of 0 the item is removed. With, for
                                    // example, 3, the entry that indexOf finds by equality gets
                                    // rewardCount 3, even if it is a different instance from info.
                                    if (info.rewardCount == 0) {
                                        owner.items.remove(info)
                                    } else {
                                        val i = owner.items.indexOf(info)
                                        if (i != -1) {
                                            owner.items[i].rewardCount = info.rewardCount
                                        }
                                    }
                                    // The adapter is handed the whole updated list, so a removal
                                    // or a count change appears in the UI.
                                    owner.adapter.replaceItems(owner.items)
                                }
                            }
                        } else {
                            DialogHelper.showChoiceDialog(
                                owner.attachedActivity,
                                3,
                                info,
                                d0_2(owner, info, 8),
                            ).show()
                        }
                    } else {
                        // For every type other than 30, the branch acts only when taskInfo is
                        // non-null. It opens mode 1 with no info argument, and only if the
                        // activity is still alive.
                        info.taskInfo?.let {
                            if (!owner.attachedActivity.isFinishing && !owner.attachedActivity.isDestroyed) {
                                DialogHelper.showChoiceDialog(
                                    owner.attachedActivity,
                                    1,
                                    null,
                                    j_2(owner, it, 5),
                                ).show()
                            }
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            3 -> {
                val adapter = target as LabelSubCommonAdapter
                adapter.fragment?.switchToFirstTab()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            4 -> {
                val panel = target as TogglePanel
                // Each click flips the panel, so repeated clicks alternate between collapse and
                // expand.
                if (panel.isExpanded) {
                    panel.collapse()
                } else {
                    panel.expand()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            5 -> {
                val dialog = target as SignInResultLMDialog
                // When the result carries a valid skin, the countdown timer is cancelled before
                // leaving. The page URL is AppConstants.getPrefix() joined directly to the skin's
                // jumpUrl, with the flag set to true.
                if (dialog.hasValidSkin()) {
                    dialog.countDownTimer.cancel()
                    WebViewActivity.startWithFlag(
                        dialog.context,
                        AppConstants.getPrefix() + dialog.checkInResult.skinInfo.jumpUrl,
                        true
                    )
                } else if (CheckInUtil.isEnabled()) {
                    // The panel screen in MODE_A is the fallback, used only when there is no valid
                    // skin and CheckInUtil reports enabled. If neither holds, the click just
                    // dismisses.
                    PanelActivity.launch(dialog.context,
                        PanelActivity.MODE_A)
                }
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            6 -> {
                (target as VipDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            7 -> {
                (target as NoticeDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // This is the one branch that cancels rather than dismisses, and it does not record a
            // tracking event.
            8 -> {
                (target as WebDialog).cancel()
            }
            9 -> {
                val adapter = target as BoxRewardGoldDialog.MyPagerAdapter

                // With no callback on the outer dialog, the click is tracked and nothing else
                // happens.
                if (adapter.outer.callback == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                // Only the view with id R.id.gjf closes the outer dialog. Clicks on other views
                // that share this listener are only tracked.
                if (v.id == R.id.gjf) {
                    adapter.outer.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            10 -> {
                val dialog = target as GarteViaInvateDialog
                val listener = dialog.listener
                if (listener != null) {
                    val titleInfo = dialog.titleInfo
                    val fragment = (listener as a_2).d as GarteViaFragmentTips
                    // A 500 ms guard drops repeated taps. If showTime is 1000, a click at 1300 is
                    // ignored (300 < 500), while one at 1500 proceeds and resets showTime to 1500.
                    if (System.currentTimeMillis() - fragment.showTime >= 500L) {
                        StatsReporter.report(179601, "")
                        fragment.showTime = System.currentTimeMillis()
                        val payManager = fragment.statsHelper.payDialog
                        val orderId = titleInfo.orderId
                        val type = PaymentUtils.getPlatformType()
                        val data = byteArrayOf()
                        // The loop walks six positions, and maskIndex wraps at 2. Positions 0, 2
                        // and 4 use mask[0], and positions 1, 3 and 5 use mask[1].
                        val mask = byteArrayOf(-4, -120)
                        var index = 0
                        var maskIndex = 0
                        while (index < 6) {
                            if (maskIndex >= 2) {
                                maskIndex = 0
                            }
                            data[index] = (data[index].toInt() xor mask[maskIndex].toInt()).toByte()
                            index++
                            maskIndex++
                        }
                        // The pay call takes the dialog's orderId, the fixed arguments true and 0,
                        // the platform type from PaymentUtils, and the string built by the loop
                        // above.
                        payManager.pay(
                            orderId,
                            true,
                            0,
                            type,
                            String(data, StandardCharsets.UTF_8)
                        )
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            11 -> {
                val dialog = target as GuildChannelManagerDialogFragment
                // The page switches before the channel list is requested. The profile view is
                // optional and is reset only when present.
                dialog.showPage(R.id.dfj)
                dialog.requestChannelList()
                val profile = dialog.guildProfileView
                profile?.resetPanel()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            12 -> {
                val dialog = target as ConfirmDialog
                // Unlike action 0, this branch forwards the positive button to the listener but
                // does not dismiss the dialog itself. Closing it is left to the listener.
                dialog.positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            13 -> {
                (target as TitleContentTwoButtonDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            14 -> {
                val apolloTaskMsgContent = target as ApolloTaskMsgContent
                // The callback is optional. When present, it receives this message's own id as the
                // result.
                if (apolloTaskMsgContent.call != null) {
                    apolloTaskMsgContent.call.onResult(apolloTaskMsgContent.id)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            15 -> {
                (target as LowModeActPresenter).refresh()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            16 -> {
                (target as RoomSettingInfoDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            17 -> {
                (target as NVIPSendGiftDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            18 -> {
                val petPresenter = target as PetPresenter

                val listener = petPresenter.listener
                if (listener != null) {
                    // The listener must be a PetListener, and its outer fragment refreshes the pet
                    // panel with the fixed arguments shown. The stats event differs by role:
                    // 165407 for the host and 174407 for everyone else.
                    val outer = (listener as AbstractLiveChatFragment.PetListener).outer
                    outer.updatePetPanel(false, "", -1, false, true)
                    if (outer.isHost) {
                        StatsReporter.report(165407, "")
                    } else {
                        StatsReporter.report(174407, "")
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            19 -> {
                val dialog = target as NortaLioGuideDialog
                // The stats event is sent before the dismiss. The listener is read afterwards, so
                // it must still be set on the dismissed dialog.
                StatsReporter.report(3004, "")
                dialog.dismiss()
                val listener = dialog.listener
                if (listener != null) {
                    // The listener must be a NortaLioDialogListener, and its presenter shows the
                    // PK entry once the guide is gone.
                    val presenter = (listener as NortaLioDialogListener).presenter
                    presenter.showPkEntry()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            20 -> {
                val presenter = target as StickerUpPresenter
                // Only a StickerItemView opens the editor, since the editor takes that view.
                // Clicks on other views are just tracked.
                if (v is StickerItemView) {
                    presenter.showEditor(v)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            21 -> {
                val socialFragment = target as GuideChoseGiftFragment

                // Each click builds a new bean holding the adapter's current selected gifts. That
                // bean is then dispatched through the shared StepDispatcher instance, together
                // with the fragment's context and its position.
                var bean = GuideGiftListBean()
                bean.gifts = socialFragment.adapter.selectedGifts

                StepDispatcher.DispatcherHolder.instance.dispatch(
                    socialFragment.context,
                    socialFragment.position,
                    bean
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            22 -> {
                val fragment = target as GuideInviteUserFragment
                // The description dialog gets a bundle with the int 1 stored under a key built by
                // the 11-step loop below. It then appears through the fragment's
                // childFragmentManager, so it is tied to that fragment.
                val proxy: LMDialogFragmentProxy = PrivatePayLiveDescriptionDialog()
                val bundle = Bundle()
                val keyData = byteArrayOf()
                val keyMask = byteArrayOf(82, 9)
                var keyIndex = 0
                var keyMaskIndex = 0
                // The keyMask index wraps at 2, so even positions use keyMask[0] and odd positions
                // use keyMask[1].
                while (keyIndex < 11) {
                    if (keyMaskIndex >= 2) {
                        keyMaskIndex = 0
                    }
                    keyData[keyIndex] = (keyData[keyIndex].toInt() xor keyMask[keyMaskIndex].toInt()).toByte()
                    keyIndex++
                    keyMaskIndex++
                }
                bundle.putInt(String(keyData, StandardCharsets.UTF_8), 1)
                proxy.setDialogArguments(bundle)
                val childFragmentManager = fragment.childFragmentManager
                val tagData = byteArrayOf()
                val tagMask = byteArrayOf(-100, -91)
                var tagIndex = 0
                var tagMaskIndex = 0
                // Building the tag uses the same alternating scheme over 31 positions, with
                // tagMask.
                while (tagIndex < 31) {
                    if (tagMaskIndex >= 2) {
                        tagMaskIndex = 0
                    }
                    tagData[tagIndex] = (tagData[tagIndex].toInt() xor tagMask[tagMaskIndex].toInt()).toByte()
                    tagIndex++
                    tagMaskIndex++
                }
                proxy.showDialog(childFragmentManager, String(tagData, StandardCharsets.UTF_8))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            23 -> {
                val fragment = target as LiveVideoRecommendForYouFragment
                // The host callback is optional. When it is set, it must be a
                // RecommendFragmentBinder, whose owner removes this recommend fragment.
                val listener = fragment.hostCallback
                if (listener != null) {
                    (listener as RecommendFragmentBinder).owner.removeRecommendFragment()
                }
                // Elapsed time since resume is measured in milliseconds. A resumeTime of 10000 and
                // a current time of 14500 give 4500, and toInt keeps that as an Int for the
                // report.
                val l = System.currentTimeMillis() - fragment.resumeTime
                val nameData = byteArrayOf()
                val codec = CryptoTables.codec
                // The report name and each parameter key come from CryptoTables.codec. The values
                // sent are 118, the user token (or "" when getToken returns null), the elapsed
                // milliseconds, and 4, after which send dispatches the report.
                val reporter = MetricsReporter.create(codec.decode(nameData, byteArrayOf()))
                val s1 = codec.decode(byteArrayOf(), byteArrayOf())
                reporter.params.put(s1, 118)
                val s2 = codec.decode(byteArrayOf(), byteArrayOf())
                val s3 = UserManager.instance.getToken()
                reporter.putString(s2, s3 ?: "")
                val s4 = codec.decode(byteArrayOf(), byteArrayOf())
                reporter.params.put(s4, l.toInt())
                val s5 = codec.decode(byteArrayOf(), byteArrayOf())
                reporter.params.put(s5, 4)
                reporter.send()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            24 -> {
                val fragment = target as HostVCallApplyFragment
                // The apply layout is hidden and the header is shown, then the search input is
                // made focusable, including in touch mode. This must happen before requestFocus,
                // because an Android view that is not focusable does not take focus.
                fragment.applyLayout.visibility = View.GONE
                fragment.headerLayout.visibility = View.VISIBLE
                fragment.searchInput.isFocusable = true
                fragment.searchInput.isFocusableInTouchMode = true
                fragment.searchInput.requestFocus()
                try {
                    val activity = fragment.attachedActivity
                    val data = byteArrayOf()
                    val mask = byteArrayOf(29, 82)
                    var index = 0
                    var maskIndex = 0
                    while (index < 12) {
                        if (maskIndex >= 2) {
                            maskIndex = 0
                        }
                        data[index] = (data[index].toInt() xor mask[maskIndex].toInt()).toByte()
                        index++
                        maskIndex++
                    }
                    // The system service name comes from the 12-step loop, and the result is cast
                    // to InputMethodManager to force the soft keyboard onto the search input.
                    val imm = activity.getSystemService(String(data, StandardCharsets.UTF_8)) as InputMethodManager
                    imm.showSoftInput(fragment.searchInput, InputMethodManager.SHOW_FORCED)
                } catch (e: Exception) {
                    // Any exception here, including a failed cast, is printed and swallowed, so
                    // the layout changes stay and the click is still tracked.
                    e.printStackTrace()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            25 -> {
                val dialog = target as PartyMusicControlDialog
                // Only the alertDialog held by PartyMusicControlDialog is dismissed, and only if
                // one exists. The control dialog itself stays open.
                dialog.alertDialog?.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            26 -> {
                (target as AICustomStyleTestDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            27 -> {
                (target as AIDeleteConfirmDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            28 -> {
                val dialog = target as AIModePreviewDialog
                // In delete mode, the click leaves that mode. The flag is cleared,
                // notifyDataSetChanged rebinds every row, the footer is shown again, and the
                // action button is refreshed.
                if (dialog.adapter.deleteEnabled) {
                    dialog.adapter.deleteEnabled = false
                    dialog.adapter.notifyDataSetChanged()
                    dialog.footerView.visibility = View.VISIBLE
                    dialog.updateActionButton()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                } else {
                    // Outside delete mode, the selected item goes to the listener. Nothing happens
                    // when there is no selection or no listener.
                    val item = dialog.adapter.getSelectedItem()
                    item?.let { dialog.listener?.onModelSelected(it) }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            else -> {
                (target as AIUploadConfirmDialog).dismiss()
                // This is the catch-all for every code not matched above, so any such action must
                // be paired with an AIUploadConfirmDialog target.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

}
