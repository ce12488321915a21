/*
 * Routes one View click to one of many screen actions. The constructor fixes a target object and
 * an integer branch, and onClick switches on the branch, casts the target to the type that arm
 * expects, and acts on it. The actions include finishing activities, dismissing dialogs,
 * forwarding the click to inner listeners and sending requests through HttpManager or
 * HttpRequests. Every arm except branch 1 ends by passing the view to
 * SensorsDataAutoTrackHelper.trackViewOnClick, after its own work. The pair must match: a branch
 * paired with a target of another type fails with a cast exception only when the click happens,
 * not at construction.
 */
package app.click

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import app.dialog13.AnnouncementRunnable
import handler.PrivacyCallback
import app.chat.util.ChatUtils
import com.app.chatcalllist.RemoveChatCallDialog
import com.app.message.recovery.dialog.MessageRecoverySyncDialog
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionRenewalGuideFragment
import com.beldetia.anchor.subscription.dialog.SubscriptionGuideFragment
import com.beldetia.anchor.subscription.dialog.SubscriptionGuideTimeOutDialog
import com.beldetia.common.http.HttpManager
import com.beldetia.game.constellation.ConstelRewardDialog
import com.beldetia.homepage.view.card.VideoLabelLastCard
import com.beldetia.legion.viewmodel.LegionMembersViewModel
import com.beldetia.letter.view.adapter.PicAdapter
import com.beldetia.letter.view.dialog.LetterRevertDynamicMessageTipDialog
import com.beldetia.live.Fragment.MyAttributeAdapter
import com.beldetia.live.activity.dialog.LiveRoomAnnouncementDialog
import com.beldetia.live.activity.dialog.UploadCoverDialog
import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment
import com.beldetia.live.boost.uplive.BoostDialogItem
import com.beldetia.live.boost.uplive.SimpleDialog1
import com.beldetia.live.boost.uplive.SimpleDialog2
import com.beldetia.live.boost.uplive.SimpleDialog2Presenter
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.comment.BindPhonePresenter
import app.event.handler.HttpRequests
import app.welvilio.UserRankRequest
import app.follow2.FollowTabActivity
import app.follow2.PrivacySettingsActivity
import app.help.HelpActivity
import member.ItemActionHolder
import java.nio.charset.StandardCharsets
import app.letter.ui.ButtonsDialog
import app.letter.ui.SimpleDialogFragment
import app.legion.countdown.LegionMembersBinder
import app.click4.SettingsMenu
import app.player.FloatingVideoController
import app.home2.ImagePreviewActivity
import app.publish.DynamicPublishActivity
import app.ads.query.ConfirmDialog as QueryConfirmDialog
import app.ui.timer.MessageRecoveryActivity
import legion.request.ListQueryRequest
import legion.request.ObjectRequest
import app.res.ResourceProvider
import app.session.UserManager
import app.share3.AppConstants
import app.dialog.click.RecoverySyncCallback
import app.popup2.TipDialog
import app.util3.ToastUtils
import app.util.AppUtils
import app.util.StatsReporter
import app.ui2.VipActivity
import app.ui8.WebViewActivity
import app.live.widget.ConfirmDialog
import app.live.widget.ProfileHeaderView

// One click listener shared by many screens: [branch] selects the action to run on [target].
class SwitchClickListener : View.OnClickListener {
    /**
     * Picks the arm of onClick and never changes, so one instance always performs the same action;
     * values 0 to 28 have their own arms, and any other value, including negatives, falls to the
     * else arm, which treats the target as a FloatingVideoController.
     */
    @JvmField
    val branch: Int
    /**
     * Object the selected arm casts and acts on; every arm casts with a non-null type, so a null
     * target throws as soon as the view is clicked.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, branch: Int) {
        // The constructor takes target first and branch second, the reverse of the field order, so
        // callers must pass (target, branch).
        this.branch = branch
        this.target = target
    }

    /**
     * The view may be null; it is passed unchanged to the trackers and to any delegated listener.
     */
    override fun onClick(view: View?) {
        when (this.branch) {
            0 -> {
                // Branch 0 shows the presenter's loading state before the request is built, so the
                // loading state is already visible while the request is in flight.
                val presenter: BindPhonePresenter = this.target as BindPhonePresenter
                presenter.showLoading()
                val bytes2 = byteArrayOf(16, 20, 56, 6, 17, 7, 57, 0, 38, 57, 57, 18)
                val key2 = byteArrayOf(86, 117)
                var keyIndex2 = 0
                for (i in 0 until 12) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0
                    }
                    bytes2[i] = (bytes2[i].toInt() xor key2[keyIndex2].toInt()).toByte()
                    keyIndex2++
                }
                String(bytes2, StandardCharsets.UTF_8)
                val bytes = byteArrayOf(
                    -122,
                    1,
                    -77,
                    45,
                    -68,
                    0,
                    -66,
                    11,
                    -79,
                    41,
                    -78,
                    27,
                    -81,
                    30,
                    -98,
                    2,
                    -76,
                    13,
                    -74,
                    51,
                    -15,
                    78,
                    -82,
                    26,
                    -68,
                    28,
                    -87,
                    78,
                    -66,
                    15,
                    -77,
                    13,
                    -72,
                    2,
                    -3,
                    8,
                    -68,
                    0,
                    -82,
                    78,
                    -70,
                    28,
                    -78,
                    27,
                    -83
                )
                val key = byteArrayOf(-35, 110)
                var keyIndex = 0
                for (i in 0 until 45) {
                    if (keyIndex >= 2) {
                        keyIndex = 0
                    }
                    bytes[i] = (bytes[i].toInt() xor key[keyIndex].toInt()).toByte()
                    keyIndex++
                }
                String(bytes, StandardCharsets.UTF_8)
                // A missing welviLioInfo gives a null groupId, and the request is still sent with
                // that null id.
                val groupId: String? =
                    presenter.welviLioInfo?.groupId
                // The response reaches the presenter through two layers: FragmentResultCallback
                // wraps the presenter, and CallbackDispatcher wraps that callback with code 0.
                val resultCallback = FragmentResultCallback(presenter)
                val callbackDispatcher =
                    CallbackDispatcher(resultCallback, 0)
                val request = UserRankRequest(groupId, callbackDispatcher)
                HttpManager.getInstance().send(request)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            // Branch 1 hands the whole click to the activity's own onClick and, unlike every other
            // arm, records no click tracking here.
            1 -> {
                (this.target as DynamicPublishActivity).onClick(view)
            }
            2 -> {
                // Branches 2 and 3 simply close the hosting activity.
                val helpActivity: HelpActivity = this.target as HelpActivity
                helpActivity.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            3 -> {
                val followTabActivity: FollowTabActivity = this.target as FollowTabActivity
                followTabActivity.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            4 -> {
                // Branch 4 shows loading, builds a request string from an encoded byte array and
                // submits it with a PrivacyCallback bound to this activity and code 0.
                val settingsActivity: PrivacySettingsActivity = this.target as PrivacySettingsActivity
                settingsActivity.showLoading()
                // byteArrayOf creates a new array on every click, so the in-place decoding below
                // never runs twice over the same bytes, even on repeated clicks.
                val bytes2 = byteArrayOf(-47, -56, -44, -49, -46, -7, -54, -49, -58, -61)
                val key2 = byteArrayOf(-94, -90)
                var keyIndex2 = 0
                // Each byte is XORed with the two-byte key in turn, because keyIndex2 wraps back
                // to 0 on reaching 2. For example, bytes 0, 2, 4 use key2[0] and bytes 1, 3, 5 use
                // key2[1]. The bound 10 must equal the array length: a larger bound throws, and a
                // smaller one leaves bytes undecoded.
                for (i in 0 until 10) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0
                    }
                    bytes2[i] = (bytes2[i].toInt() xor key2[keyIndex2].toInt()).toByte()
                    keyIndex2++
                }
                // The decoded bytes are read as UTF-8 to form the text passed to
                // HttpRequests.submit.
                val text2: String = String(bytes2, StandardCharsets.UTF_8)
                val resultCallback2 = PrivacyCallback(settingsActivity, 0)
                HttpRequests.submit(text2, resultCallback2)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            5 -> {
                // Branch 5 opens a web page whose address is AppConstants.getPrefix() followed by
                // a decoded path. The owner context may be null and is passed on as is.
                val context: Context? = (this.target as ProfileHeaderView).context
                val sb2: StringBuilder = StringBuilder()
                val webPrefix: String? = AppConstants.getPrefix()
                // If getPrefix returns null, StringBuilder.append writes the four characters
                // "null" rather than skipping, so the address would begin with that text.
                sb2.append(webPrefix)
                val bytes3 = byteArrayOf(
                    13,
                    -98,
                    82,
                    -113,
                    13,
                    -105,
                    16,
                    -105,
                    15,
                    -114,
                    87,
                    -98,
                    78,
                    -106,
                    68,
                    -122,
                    75,
                    -111,
                    69,
                    -48,
                    70,
                    -106,
                    81,
                    -117,
                    13,
                    -115,
                    87,
                    -109,
                    71,
                    -116,
                    12,
                    -105,
                    86,
                    -110,
                    78
                )
                val key3 = byteArrayOf(34, -1)
                var keyIndex3 = 0
                // The same alternating two-byte XOR as in branch 4 is used here; the bound 35 must
                // stay equal to the length of bytes3.
                for (i in 0 until 35) {
                    if (keyIndex3 >= 2) {
                        keyIndex3 = 0
                    }
                    bytes3[i] = (bytes3[i].toInt() xor key3[keyIndex3].toInt()).toByte()
                    keyIndex3++
                }
                sb2.append(String(bytes3, StandardCharsets.UTF_8))
                val uri: String = sb2.toString()
                WebViewActivity.startWithFlag(context, uri, false)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            6 -> {
                // Branch 6 only runs the dialog's confirm listener, when one is set; it does not
                // dismiss the dialog itself, unlike branch 18.
                val confirmDialog: ConfirmDialog = this.target as ConfirmDialog
                val callbackVal = confirmDialog.listener
                if (callbackVal != null) {
                    callbackVal.onPositiveClick(confirmDialog)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            7 -> {
                (this.target as SimpleDialogFragment).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            8 -> {
                (this.target as ButtonsDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            9 -> {
                (this.target as RemoveChatCallDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            10 -> {
                // Branch 10 dismisses first and then decides whether the recovery page should also
                // close. A non-null callback must be a RecoverySyncCallback, or the cast throws.
                val syncDialog: MessageRecoverySyncDialog = this.target as MessageRecoverySyncDialog
                syncDialog.dismiss()
                val callbackVal2 = syncDialog.callback
                if (callbackVal2 != null) {
                    val messageRecoveryActivity: MessageRecoveryActivity =
                        (callbackVal2 as RecoverySyncCallback).page
                    val recoveryTask =
                        messageRecoveryActivity.recoveryTask
                    // The page stays open only when a task exists, its status is 3 and a syncId is
                    // present. For example, status 3 with a null syncId still finishes the page,
                    // and so does a null task.
                    val isSucceed =
                        recoveryTask != null && recoveryTask.status == 3 && messageRecoveryActivity.syncId != null
                    if (!isSucceed) {
                        messageRecoveryActivity.finish()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            11 -> {
                // Branches 11 and 12 start payment from their subscription guide fragments;
                // branches 13 and 14 only dismiss.
                val renewalFragment: AnchorSubscriptionRenewalGuideFragment =
                    this.target as AnchorSubscriptionRenewalGuideFragment
                renewalFragment.startPayment()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            12 -> {
                val guideFragment: SubscriptionGuideFragment =
                    this.target as SubscriptionGuideFragment
                guideFragment.submitPayment()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            13 -> {
                (this.target as SubscriptionGuideTimeOutDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            14 -> {
                val rewardDialog: ConstelRewardDialog = this.target as ConstelRewardDialog
                rewardDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            15 -> {
                // Branch 15 forwards the same view to the card's inner listener. With no listener
                // nothing happens, but the click is still tracked.
                val listener: View.OnClickListener? =
                    (this.target as VideoLabelLastCard).clickListener
                if (listener != null) {
                    listener.onClick(view)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            16 -> {
                // Branch 16 acts only when the search keyword is non-empty; TextUtils.isEmpty
                // treats both null and "" as empty, so in those cases the dialog stays open.
                val binder: LegionMembersBinder = this.target as LegionMembersBinder
                val keyword: String? = binder.viewModel.keyword
                if (!TextUtils.isEmpty(keyword)) {
                    val viewModel: LegionMembersViewModel = binder.viewModel
                    // When checkPermission(3) returns false, the member list is queried with the
                    // keyword, the fixed arguments 2 and 2, and the view model's limit. Results
                    // are posted into memberListLiveData rather than returned here.
                    if (!viewModel.isRequesting(3)) {
                        val keyword2: String? = viewModel.keyword
                        val maxVal: Int = viewModel.page
                        val request = ListQueryRequest(keyword2, 2, 2, maxVal)
                        request.liveData = viewModel.searchPage
                        HttpManager.getInstance().send(request)
                    }
                    // The dialog closes whenever the keyword is non-empty, whether or not the
                    // query was sent.
                    binder.viewModel.actionDialog.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            17 -> {
                // Branch 17 does nothing but track when the activity has no legionId; otherwise it
                // closes the dialog, shows loading and sends an action for the held member.
                val holder: ItemActionHolder = this.target as ItemActionHolder
                val activity = holder.activity
                if (activity.legionId != null) {
                    activity.dialog?.dismiss()
                    holder.activity.showLoading()
                    val legionActivity = holder.activity
                    val viewModel2: LegionMembersViewModel = legionActivity.viewModel
                    val legionId: String? = legionActivity.legionId
                    val member = holder.member
                    // selectedMember is set before the request goes out, so it already holds this
                    // member by the time a result lands in actionLiveData.
                    viewModel2.selectedMember.set(member)
                    // The request is keyed by the legion id and the member's md5 value.
                    val request2 = ObjectRequest(
                        legionId,
                        member.md5
                    )
                    request2.liveData = viewModel2.operationResult
                    HttpManager.getInstance().send(request2)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            18 -> {
                // Branch 18 calls the listener's onReset while the dialog is still showing and
                // dismisses it afterwards, whether or not a listener exists.
                val confirmDialog: QueryConfirmDialog =
                    this.target as QueryConfirmDialog
                val callbackVal3 = confirmDialog.listener
                if (callbackVal3 != null) {
                    callbackVal3.onReset()
                }
                confirmDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            19 -> {
                // Branch 19 opens the image preview at this holder's position in the adapter's
                // paths list.
                val picAdapterHolder: PicAdapter.PicAdapterHolder =
                    this.target as PicAdapter.PicAdapterHolder
                val picAdapter: PicAdapter = picAdapterHolder.adapter
                val context2: Context? = picAdapter.context
                val paths: ArrayList<String>? = picAdapter.paths
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not
                // currently bound, and that value is passed through unchanged.
                val indexVal2: Int = picAdapterHolder.bindingAdapterPosition
                // The adapter's context is cast to Activity?. A null context passes through as
                // null, but a non-Activity context throws.
                ImagePreviewActivity.start(context2 as Activity?, paths, indexVal2)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            20 -> {
                val letterTipDialog: LetterRevertDynamicMessageTipDialog =
                    this.target as LetterRevertDynamicMessageTipDialog
                // Branch 20 only dismisses the tip dialog.
                letterTipDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            21 -> {
                // Branch 21 reacts to the current user's nobility entrance info. It does nothing
                // beyond tracking when there is no user, no nobilityInfo or no entranceInfo.
                val settingsMenu: SettingsMenu = this.target as SettingsMenu
                val profile = UserManager.INSTANCE.currentUser
                if (profile != null && profile.nobilityInfo != null) {
                    val entranceInfo = profile.nobilityInfo.entranceInfo
                    if (entranceInfo != null) {
                        val level = entranceInfo.entranceLevel
                        if (level == 1) {
                            // Level 1 shows a toast formatted with the entrance order and type.
                            ToastUtils.showToastText(
                                settingsMenu.context,
                                ResourceProvider.getInstance().getFormattedString(
                                    R.string.gnv,
                                    entranceInfo.entranceOrder,
                                    entranceInfo.entranceType
                                ),
                                0
                            )
                        } else if (level == 2) {
                            // entranceTime is multiplied by 1000L, so the product is a Long and
                            // cannot overflow. For example, 1,700,000,000 seconds becomes
                            // 1,700,000,000,000 milliseconds before being turned into a month
                            // name.
                            val showTips: String? = AppUtils.monthName(entranceInfo.entranceTime * 1000L)
                            ToastUtils.showToastText(
                                settingsMenu.context,
                                ResourceProvider.getInstance().getFormattedString(R.string.gns, showTips),
                                0
                            )
                        } else if (level == 3 && !TextUtils.isEmpty(entranceInfo.entranceIcon)) {
                            // Level 3 opens entranceIcon as a page address only when it is
                            // non-empty; any other level, or level 3 with an empty value, shows
                            // nothing.
                            WebViewActivity.startWithFlag(
                                settingsMenu.context,
                                entranceInfo.entranceIcon,
                                false
                            )
                        }
                        // The stats event is reported for any non-null entranceInfo, including
                        // levels that matched no arm above.
                        StatsReporter.report(1563, "")
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            22 -> {
                // Branch 22 builds an address from the prefix and a decoded path in the same way
                // as branch 5, here from the view holder's context.
                val headViewHolder: MyAttributeAdapter.PersonalHeadViewHolder =
                    this.target as MyAttributeAdapter.PersonalHeadViewHolder
                val context3: Context? = headViewHolder.context
                val sb3: StringBuilder = StringBuilder()
                val webPrefix2: String? = AppConstants.getPrefix()
                sb3.append(webPrefix2)
                val bytes4 = byteArrayOf(
                    97,
                    32,
                    62,
                    49,
                    97,
                    41,
                    124,
                    41,
                    99,
                    48,
                    59,
                    32,
                    34,
                    40,
                    40,
                    56,
                    39,
                    47,
                    41,
                    110,
                    42,
                    40,
                    61,
                    53,
                    97,
                    51,
                    59,
                    45,
                    43,
                    50,
                    96,
                    41,
                    58,
                    44,
                    34
                )
                val key4 = byteArrayOf(78, 65)
                var keyIndex4 = 0
                // The same alternating XOR is used, with key4; the bound 35 must match the length
                // of bytes4.
                for (i in 0 until 35) {
                    if (keyIndex4 >= 2) {
                        keyIndex4 = 0
                    }
                    bytes4[i] = (bytes4[i].toInt() xor key4[keyIndex4].toInt()).toByte()
                    keyIndex4++
                }
                sb3.append(String(bytes4, StandardCharsets.UTF_8))
                val uri2: String = sb3.toString()
                WebViewActivity.startWithFlag(context3, uri2, false)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            23 -> {
                // Branch 23 queues an AnnouncementRunnable on the dialog's handler only when the
                // input field exists, then dismisses the dialog whether or not it was queued.
                val announcementDialog: LiveRoomAnnouncementDialog =
                    this.target as LiveRoomAnnouncementDialog
                if (announcementDialog.inputEdit != null) {
                    val handler = announcementDialog.handler
                    val task: AnnouncementRunnable = AnnouncementRunnable(announcementDialog)
                    // post only queues the task, so it does not run inside this click handler and
                    // is not run before dismiss is called below.
                    handler.post(task)
                }
                announcementDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            24 -> {
                val uploadCoverDialog: UploadCoverDialog =
                    this.target as UploadCoverDialog
                val callback = uploadCoverDialog.callback
                if (callback != null) {
                    callback.onUploadFinished(true)
                    ChatUtils.reportPageView(
                        uploadCoverDialog.roomId,
                        2,
                        3,
                        2,
                        1
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            25 -> {
                // Branch 25 finishes the host activity when there is one; a null host is skipped
                // through the safe call.
                val hostActivity =
                    (this.target as NewUpLiveEndFragment).activity
                hostActivity?.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            26 -> {
                // Branch 26 expects the listener to be a VipActivity.PickerDelegate. With no
                // listener the dialog is neither dismissed nor acted on.
                val tipDialog: TipDialog = this.target as TipDialog
                val callback2 = tipDialog.listener
                if (callback2 != null) {
                    val pickerDelegate: VipActivity.PickerDelegate =
                        callback2 as VipActivity.PickerDelegate
                    tipDialog.dismiss()
                    val vipActivity3: VipActivity = pickerDelegate.outer
                    // The outer VipActivity reloads data using its currently selected text, after
                    // the dialog has been dismissed.
                    vipActivity3.requestData(vipActivity3.selectedText())
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            27 -> {
                // Branch 27 passes false to the item's callback and then sends action 53 to its
                // booster; the dialog is dismissed even when no listener is set.
                val boostDialog: SimpleDialog1 = this.target as SimpleDialog1
                val callbackVal4 = boostDialog.listener
                if (callbackVal4 != null) {
                    val item: BoostDialogItem =
                        callbackVal4 as BoostDialogItem
                    item.callback.accept(false)
                    StatsReporter.report(53, "")
                }
                boostDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            28 -> {
                // Branch 28 passes true to the presenter's consumer when both the listener and the
                // consumer exist, and always dismisses the dialog.
                val simpleDialog: SimpleDialog2 = this.target as SimpleDialog2
                val callbackVal5 = simpleDialog.listener
                if (callbackVal5 != null) {
                    val presenterVal: SimpleDialog2Presenter =
                        callbackVal5 as SimpleDialog2Presenter
                    presenterVal.consumer?.accept(true)
                }
                simpleDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            else -> {
                (this.target as FloatingVideoController).restoreFromFloating()
                // The else arm has already restored the floating video by this point, so tracking
                // happens after the restore, as in the other arms.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
