/*
 * Runs one of six unrelated click actions, chosen by the integer id given at construction, for
 * dialogs, a treasure-box reward pager, a live-prepare screen, a pin screen and a guard list.
 * host, data and extra are untyped, and each branch casts them to the types its id expects, so a
 * mismatched combination throws ClassCastException when the click happens. Network work is fired
 * through HttpManager or RequestSender, and replies arrive later through LiveData fields or
 * callback objects, so onClick never waits for a response. The click is passed to the analytics
 * auto-track helper at the end of onClick, and also before the early return for repeated gift
 * taps.
 */
package app.legion.ui

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatCheckBox
import box.GrabTreasureRequest
import box.OpenMixedBoxRequest
import com.beldetia.common.http.HttpManager
import com.beldetia.legionmodel.LegionBasicInfo
import com.beldetia.legionmodel.PinInfoModel
import com.beldetia.live.activity.dialog.LiveRoomWelcomeNewerDialog
import com.lorbenix.lmdialogcomponent.Dialog2
import com.galvatix.video.chat.TreasureReport
import com.galvatix.video.chat.bonus.gold.BoxRewardGoldDialog
import com.galvatix.video.chat.presenter.common.LiveType
import com.galvatix.video.chat.presenter.mixedtreasurebox.MixedTreasureBoxPresenter
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantQueue
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.chat.util.ChatUtils
import app.share3.AppConstants
import app.dialog9.SafeDialog
import grab.GrabLiveTreasureRequest
import app.guard.dialog.GuardStateCallback
import app.guardian.GuardingListFragment
import app.callback3.RequestSender
import app.limit.PinResultCallback
import app.connection.FileLogger
import app.request13.PinInfoRequest
import app.renew.GuardFansParser
import app.payload.ThemeConfig
import app.ui13.PinDetailActivity
import app.support2.Preferences
import app.share.LivePrepareFragment
import report.FamilyReport
import report.StringDecryptUtil
import dispatch.DispatchRunnable
import app.treasure2.TreasureDialogController
import app.listeners.WelcomeDialogListener
import java.nio.charset.StandardCharsets

/**
 * Keeps its three payloads as Any? so one listener class can serve several call sites; id alone
 * decides which casts onClick applies to them, so a caller must pair each id with the matching
 * objects.
 */
class DialogClickListener(val host: Any?, val data: Any?, val extra: Any?, val id: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            0 -> {
                val checkDialogBuilder: DialogBuilder = host as DialogBuilder
                val suppressCheckBox: CheckBox = data as AppCompatCheckBox
                val safeDialog: SafeDialog = extra as SafeDialog
                // When the builder is checkable, confirm and dismiss happen only if the box is
                // ticked, so an unticked click leaves the dialog open and silent; a non-checkable
                // builder confirms and dismisses on every click.
                if (checkDialogBuilder.checkable) {
                    if (suppressCheckBox.isChecked) {
                        checkDialogBuilder.confirmListener.onConfirm()
                        safeDialog.dismiss()
                    }
                } else {
                    checkDialogBuilder.confirmListener.onConfirm()
                    safeDialog.dismiss()
                }
            }

            1 -> {
                // These casts smart-cast host, data and extra for the rest of the branch; data may
                // be null, and the whole branch is skipped when it or the outer dialog's callback
                // is null.
                host as BoxRewardGoldDialog.MyPagerAdapter
                data as TreasurePendantQueue.TreasureMessage?
                extra as BoxRewardGoldDialog.MyPagerAdapter.ViewHolder
                if (host.outer.callback != null && data != null) {
                    // Only the reward button of a page reacts; clicks on any other view of the
                    // page go straight to tracking.
                    if (view?.id == R.id.tvGetReward) {
                        val messageType = data.type
                        // Type 1 with grabStatus 2 claims the reward from this page; type 0
                        // messages instead run an action picked by grabCondition, and other cases
                        // do nothing visible.
                        if (messageType == 1 && data.grabStatus == 2) {
                            val qTreasureViewController: TreasureDialogController = host.outer.callback as TreasureDialogController
                            // A rapid repeat click skips the claim and its report, but the outer
                            // dialog is still dismissed below.
                            if (!ChatUtils.isRapidClick()) {
                                val qTreasurePendantPresenter = qTreasureViewController.presenter
                                if (qTreasurePendantPresenter != null && qTreasurePendantPresenter.liveRoom != null && qTreasurePendantPresenter.viewModel != null) {
                                    val messageId = data.boxId
                                    // A fresh report info is created for every claim, so fields
                                    // from an earlier box cannot carry over; it is filled only
                                    // when the queue still holds a message with this boxId.
                                    qTreasurePendantPresenter.reportInfo = TreasureReport.Info()
                                    val found = qTreasurePendantPresenter.queue.findMessage(messageId)
                                    if (found != null) {
                                        val info = qTreasurePendantPresenter.reportInfo
                                        // The queued copy's status decides the state: 3 while it
                                        // is still grabStatus 2, -1 otherwise, for example when
                                        // the status changed after the page was built.
                                        info.state = if (found.grabStatus != 2) -1 else 3
                                        info.boxId = found.boxId
                                        // treasureId gets the same boxId, and it is this field
                                        // that the event report below sends.
                                        info.treasureId = found.boxId
                                        info.vid = found.vid
                                        info.senderUid = found.senderId
                                        info.senderName = found.ownerName
                                        info.level = found.level
                                        info.count = found.count
                                        info.startTime = found.time
                                        info.endTime = found.endTime
                                        info.rewardType = qTreasurePendantPresenter.resolveRewardType(found)
                                        qTreasurePendantPresenter.reportInfo.boxType = found.boxType
                                    }
                                    // 异或还原字符串
                                    val tagBytes = byteArrayOf()
                                    val tagKey = byteArrayOf(-49, -65)
                                    var index = 0
                                    var keyIndex = 0
                                    while (index < 24) {
                                        if (keyIndex >= 2) {
                                            keyIndex = 0
                                        }
                                        tagBytes[index] = (tagBytes[index].toInt() xor tagKey[keyIndex].toInt()).toByte()
                                        index++
                                        keyIndex++
                                    }
                                    String(tagBytes, StandardCharsets.UTF_8)
                                    val boxType = data.boxType
                                    // boxType 0 grabs with the box id and key, boxType 2 grabs
                                    // with the room title and host id, and any other type sends no
                                    // request but is still reported; the grab reply lands in the
                                    // view model's claimRewardData, not here.
                                    if (boxType == 0) {
                                        val viewModel = qTreasurePendantPresenter.viewModel
                                        val request = GrabTreasureRequest(data.boxId, data.boxKey)
                                        request.liveData = viewModel.claimRewardData
                                        HttpManager.getInstance().send(request)
                                    } else if (boxType == 2) {
                                        val viewModel = qTreasurePendantPresenter.viewModel
                                        val request = GrabLiveTreasureRequest(
                                            data.boxId,
                                            qTreasurePendantPresenter.liveRoom.getTitle(),
                                            qTreasurePendantPresenter.liveRoom.getHostId()
                                        )
                                        request.liveData = viewModel.claimRewardData
                                        HttpManager.getInstance().send(request)
                                    }
                                    // Role is 1 when the room reports ready and 2 otherwise; with
                                    // reportInfo present the report carries the stored treasure id
                                    // and the resolved reward type, without it an empty id and
                                    // type 0, both tagged with action 5.
                                    if (qTreasurePendantPresenter.reportInfo != null) {
                                        val rewardType = qTreasurePendantPresenter.resolveRewardType(data)
                                        val vid = qTreasurePendantPresenter.liveRoom.getTitle()
                                        val role = if (qTreasurePendantPresenter.liveRoom.isReady()) 1 else 2
                                        val info = qTreasurePendantPresenter.reportInfo
                                        ChatUtils.reportRoomEvent(
                                            vid, role, info.treasureId, 0, rewardType, 5, info.vid,
                                            data.grabCondition, data.type, data.boxType, data.subType, 0
                                        )
                                    } else {
                                        ChatUtils.reportRoomEvent(
                                            qTreasurePendantPresenter.liveRoom.getTitle(),
                                            if (qTreasurePendantPresenter.liveRoom.isReady()) 1 else 2,
                                            "", 0, 0, 5, data.vid,
                                            data.grabCondition, data.type, data.boxType, data.subType, 0
                                        )
                                    }
                                }
                            }
                            // Dismisses even when the claim was skipped by the rapid-click guard
                            // or by missing presenter state.
                            host.outer.dismiss()
                        } else if (messageType == 0) {
                            val paramsType = data.grabCondition

                            if (paramsType == 1) {//跳转直播间
                                val qTreasureViewController: TreasureDialogController = host.outer.callback as TreasureDialogController
                                if (!ChatUtils.isRapidClick()) {
                                    val qTreasurePendantPresenter = qTreasureViewController.presenter
                                    if (qTreasurePendantPresenter != null && qTreasurePendantPresenter.liveRoom != null) {
                                        // jumpClicked is raised even when the target is the
                                        // current room and no navigation follows.
                                        qTreasurePendantPresenter.jumpClicked = true
                                        // For another room, a watcher whose room allows sliding
                                        // slides to it, while a watcher that cannot slide and
                                        // every other live type get a full jump.
                                        if (!qTreasurePendantPresenter.liveRoom.isSameRoom()) {
                                            val canSlide = qTreasurePendantPresenter.liveRoom.canSlide()
                                            if (qTreasurePendantPresenter.liveRoom.getLiveType() == LiveType.WATCH_LIVE) {
                                                if (canSlide) {
                                                    qTreasurePendantPresenter.liveRoom.slideToRoom()
                                                } else {
                                                    qTreasurePendantPresenter.liveRoom.jumpToRoom()
                                                }
                                            } else {
                                                qTreasurePendantPresenter.liveRoom.jumpToRoom()
                                            }
                                        } else if (qTreasurePendantPresenter.queue.getCount() == 0) {
                                            val liveView = qTreasurePendantPresenter.liveRoom
                                            // 异或还原字符串
                                            val tipBytes = byteArrayOf(-6)
                                            val tipKey = byteArrayOf(-53, 89)
                                            var index = 0
                                            var keyIndex = 0
                                            while (index < 1) {
                                                if (keyIndex >= 2) {
                                                    keyIndex = 0
                                                }
                                                tipBytes[index] = (tipBytes[index].toInt() xor tipKey[keyIndex].toInt()).toByte()
                                                index++
                                                keyIndex++
                                            }
                                            liveView.showTip(String(tipBytes, StandardCharsets.UTF_8))
                                        }
                                    }
                                }
                                host.outer.dismiss()
                            } else if (paramsType == 2) {//发送礼物
                                val curTime = System.currentTimeMillis()
                                // A gift tap within 1500 ms of the previous one is dropped, and it
                                // is tracked here because returning skips the tracking at the end;
                                // for example lastTime 10000 and a tap at 11200 gives 1200, which
                                // is at most 1500, so it returns.
                                if (curTime - host.outer.lastTime <= 1500) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                                    return
                                }
                                // lastTime is updated before the rapid-click check, so a tap that
                                // isRapidClick then rejects still restarts the 1500 ms window.
                                host.outer.lastTime = System.currentTimeMillis()
                                val qTreasureViewController: TreasureDialogController = host.outer.callback as TreasureDialogController
                                if (!ChatUtils.isRapidClick()) {
                                    val qTreasurePendantPresenter = qTreasureViewController.presenter
                                    if (qTreasurePendantPresenter != null) {
                                        val liveView = qTreasurePendantPresenter.liveRoom
                                        if (liveView != null) {
                                            // noticeId is looked up as the product to send; when
                                            // nothing matches, the error log line ends with that
                                            // id instead of a gift being sent.
                                            val gift = liveView.findProduct(data.noticeId)
                                            if (gift != null) {
                                                val giftPanel = qTreasurePendantPresenter.liveRoom.getProductPanel()
                                                if (giftPanel != null) {
                                                    // Clears any recipient set earlier on the panel
                                                    // before sending this gift.
                                                    giftPanel.setSendTarget(null)
                                                    giftPanel.sendGift(gift)
                                                }
                                            } else {
                                                val logTag = TreasurePendantPresenter.TAG
                                                val builder = StringBuilder()
                                                // 异或还原字符串
                                                val logBytes = byteArrayOf()
                                                val logKey = byteArrayOf(14, 86)
                                                var index = 0
                                                var keyIndex = 0
                                                while (index < 31) {
                                                    if (keyIndex >= 2) {
                                                        keyIndex = 0
                                                    }
                                                    logBytes[index] = (logBytes[index].toInt() xor logKey[keyIndex].toInt()).toByte()
                                                    index++
                                                    keyIndex++
                                                }
                                                FileLogger.e(
                                                    logTag,
                                                    builder.append(String(logBytes, StandardCharsets.UTF_8)).append(data.noticeId)
                                                        .toString()
                                                )
                                            }
                                        }
                                    }
                                }
                            } else if (paramsType == 3) {
                                // Condition 3 posts a DispatchRunnable on the page's time view
                                // with a 300 ms delay and then dismisses at once, so the post is
                                // made while the view is still attached.
                                extra.timeView.postDelayed(DispatchRunnable(host, data, 7), 300)
                                host.outer.dismiss()
                            } else if (paramsType == 4) {
                                // Condition 4 logs event 15110, then closes the room's panel
                                // before closing this dialog.
                                FamilyReport.reportEvent(
                                    15110,
                                    ""
                                )
                                host.outer.roomInfo.dismissPanel()
                                host.outer.dismiss()
                            }
                        } else if (data.grabStatus < 2) {
                            val qTreasurePendantPresenter = (host.outer.callback as TreasureDialogController).presenter
                        }
                    }
                }
            }

            2 -> {
                // Closes the confirmation dialog first, then opens the mixed box using the room
                // title and the theme config's two texts; the reply is delivered through the view
                // model's openLiveData.
                host as MixedTreasureBoxPresenter
                data as Dialog2
                extra as ThemeConfig
                data.dismiss()
                val viewModel = host.viewModel
                val request = OpenMixedBoxRequest(
                    host.view.getTitle(),
                    extra.firstText,
                    extra.secondText
                )
                request.liveData = viewModel.openLiveData
                HttpManager.getInstance().send(request)
            }

            3 -> {
                // In this branch data is the value passed to the report and extra is the
                // preference key for the guide flag.
                host as LivePrepareFragment
                data as String
                extra as String

                val tag = LivePrepareFragment.TAG
                val decoder = StringDecryptUtil.decoder
                FamilyReport.report(
                    decoder.decode(byteArrayOf(), byteArrayOf()),
                    decoder.decode(byteArrayOf(), byteArrayOf()),
                    decoder.decode(byteArrayOf(), byteArrayOf()),
                    data
                )

                // The guide overlay is removed only while it still has a ViewGroup parent; the
                // flag is written to both the preference editor and the cache under key extra, and
                // nulling guideView keeps a later click from removing it again.
                if (host.guideView != null && host.guideView!!.parent is ViewGroup) {
                    val preferences = Preferences.getInstance(host.activity)
                    preferences.editor.putBoolean(extra, true)
                    preferences.putCache(extra, true)
                    (host.guideView!!.parent as ViewGroup).removeView(host.guideView)
                    host.guideView = null
                }
                // The welcome dialog is created and shown on every click of this branch; its
                // bundle is stored only when division info exists.
                val dialog = LiveRoomWelcomeNewerDialog(host.roomId)
                val divisionInfo = host.liveActivity.getDivisionInfo()
                dialog.callback = WelcomeDialogListener(host, divisionInfo)
                if (divisionInfo != null) {
                    val bundle = Bundle()
                    // 异或还原字符串
                    val keyBytes = byteArrayOf()
                    val xorKey = byteArrayOf(-117, -73)
                    var index = 0
                    var keyIndex = 0
                    while (index < 11) {
                        if (keyIndex >= 2) {
                            keyIndex = 0
                        }
                        keyBytes[index] = (keyBytes[index].toInt() xor xorKey[keyIndex].toInt()).toByte()
                        index++
                        keyIndex++
                    }
                    bundle.putString(String(keyBytes, StandardCharsets.UTF_8), divisionInfo.avatarUrl)
                    dialog.storeBundle(bundle)
                }
                // Showing through the child fragment manager ties the dialog to this fragment
                // rather than to the activity.
                val childFragmentManager = host.childFragmentManager
                // 异或还原字符串
                val tagBytes = byteArrayOf()
                val tagKey = byteArrayOf(-34, -13)
                var index = 0
                var keyIndex = 0
                while (index < 26) {
                    if (keyIndex >= 2) {
                        keyIndex = 0
                    }
                    tagBytes[index] = (tagBytes[index].toInt() xor tagKey[keyIndex].toInt()).toByte()
                    index++
                    keyIndex++
                }
                dialog.show2(childFragmentManager, String(tagBytes, StandardCharsets.UTF_8))
            }

            4 -> {
                host as PinDetailActivity
                data as LegionBasicInfo?
                extra as PinInfoModel?

                val realm = if (PinDetailActivity.currentPin != null)
                    PinDetailActivity.currentPin
                else extra

                // Nothing is sent and no loading is shown unless legion info, a pin and a sender
                // user with a non-empty id all exist.
                if (data != null && realm != null) {
                    val user = realm.fromUser
                    if (user != null && !TextUtils.isEmpty(user.id)) {
                        // Loading is shown before sending; the reply goes to PinResultCallback
                        // with code 5.
                        host.showLoading()
                        // 异或还原字符串
                        val signBytes = byteArrayOf(107)
                        val signKey = byteArrayOf(89, -40)
                        var index = 0
                        var keyIndex = 0
                        while (index < 1) {
                            if (keyIndex >= 2) {
                                keyIndex = 0
                            }
                            signBytes[index] = (signBytes[index].toInt() xor signKey[keyIndex].toInt()).toByte()
                            index++
                            keyIndex++
                        }
                        val opSign = String(signBytes, StandardCharsets.UTF_8)
                        val legionId = data.legionId
                        val pinId = realm.pinId
                        // The pin's name is passed in the operate-type slot of the request.
                        val operateType = realm.name
                        val msgWallUserId = user.id
                        val request = PinInfoRequest(
                            opSign,
                            legionId,
                            pinId,
                            operateType,
                            msgWallUserId,
                            PinResultCallback(host, 5)
                        )
                        HttpManager.getInstance().send(request)
                    }
                }
            }

            else -> {
                // Every id not matched above reaches this branch, so a new action needs its own id
                // case placed before else.
                host as GuardingListFragment
                data as String
                extra as Dialog

                val operation = GuardingListFragment.OPERATION_ADD_WHITELIST
                host.showLoading()
                // GuardStateCallback receives data together with the reply parsed by
                // GuardFansParser.
                val callback = GuardStateCallback(host, data)
                val decoder = StringDecryptUtil.decoder
                // The URL is the app base URL plus the un-renew path, and data is sent as the
                // single parameter value.
                val url = AppConstants.getBaseUrl() + "/newGuard/unRenew"
                RequestSender.sendRequest(
                    url,
                    GuardFansParser,
                    callback,
                    Pair(decoder.decode(byteArrayOf(), byteArrayOf()), data)
                )
                // The dialog closes straight after the request is sent, without waiting for the
                // reply.
                extra.dismiss()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
