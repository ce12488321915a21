/*
 * Dispatches a click to one of thirty responses, chosen by the integer action fixed at
 * construction. onClick casts target to the type that action expects and then usually dismisses a
 * dialog, sends a network request with a callback, or starts another activity with a permission
 * check. If the action and target don't match, the cast throws ClassCastException before anything
 * else runs. Any action outside 0 to 29 goes to the else branch, which expects a SimpleDialog2.
 * Every branch except 15 and 16 then reaches the tracking call at the end.
 */
package app.click

import app.navigation.SessionManager
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.media3.common.c0_2
import androidx.media3.exoplayer.analytics.j_2
import androidx.media3.exoplayer.analytics.k_2
import app.net.request9.VerifyRequest
import legion.request.PairRequest
import app.live.room.BaseActivity
import app.selvitec.BoostConfirmConsumer
import app.live.callback2.RoomVCallResultListener
import app.ui13.ChatAdapter
import app.ui13.ChatMessage
import app.livechat.AbstractLiveChatFragment
import app.ui13.MessageMenuPresenter
import com.app.album.AlbumFragment
import com.app.album.file.AlbumFileType
import com.app.album.holder.AlbumFunctionViewHolder
import com.app.chatcalllist.RemoveChatCallDialog
import com.app.halloween.HalloweenActiveDialog
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionRenewalGuideFragment
import com.beldetia.common.http.HttpManager
import com.beldetia.dynamic.view.adapter.DynamicTopicSearchAdapeter
import com.beldetia.follow.adapter.DynamicTopicAdapter
import com.beldetia.game.constellation.ConstelRewardDialog
import com.beldetia.letter.view.adapter.PicAdapter
import com.beldetia.letter.view.dialog.LetterChatBoxRemindDialog
import com.beldetia.live.activity.dialog.LiveRoomAnnouncementDialog
import com.beldetia.live.activity.dialog.RecordScreenOffSettingDialog
import com.beldetia.live.boost.uplive.BoostDialogItem
import com.beldetia.live.boost.uplive.SimpleDialog1
import com.beldetia.live.boost.uplive.SimpleDialog2
import com.beldetia.live.boost.uplive.SimpleDialog2Presenter
import com.beldetia.live.utils.CommonsSDK
import com.beldetia.livesdk.GiftSelectedInfo
import com.galvatix.video.chat.presenter.halloween.HalloweenPresenter
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.comment.BindPhonePresenter
import app.chat.util.ChatUtils
import com.live.lmaimode.dialog.AIDeleteConfirmDialog
import app.core3.AppManager
import app.crop2.CropHelper
import app.dialog9.SafeDialog
import app.network.FeedbackActivity
import app.follow.ChannelTabActivity
import gift.HalloweenGift
import handler.PrivacyCallback
import app.event.handler.HttpRequests
import album.file.ui.AlbumFileItem
import java.nio.charset.StandardCharsets
import java.util.Objects
import app.leaderboard.StarInfoView
import app.letter.ui.ButtonsDialog
import app.letter.ui.PromptDialogFragment
import app.chat.listener.ItemFilterCallback
import app.livechat.ChatRoomStateChecker
import app.main.MusicSelectActivity
import member.ItemActionHolder
import app.message.MessageHelper
import app.stream.MetricsReporter
import app.dialog6.PermissionHelper
import app.limit.PinPanel
import app.rendabex.dialog.ActionDialogCallback
import app.popup2.TipDialog
import app.follow2.PrivacySettingsActivity
import app.ads.query.ConfirmDialog as QueryDialog
import app.push2.ReportRequest
import search.ui.SearchController
import app.session.TagSelectActivity
import app.session.UserManager
import chat.presenter.listeners.ActPresenterCallback
import app.album.task.ConfirmClickListener2
import app.util3.ToastUtils
import app.util.PermissionUtils
import app.util.StatsReporter
import app.vcall.ui.NineBeamHostControl
import app.vcall.ui.NineBeamVcallControl
import app.live.widget.ConfirmDialog

// Click listener that dispatches on [action] to the matching handling for [target].
class ClickHandler(val target: Any, val action: Int) : View.OnClickListener {
    /**
     * view may be null as far as the interface goes. Only action 11 dereferences it, with !!, so
     * that branch throws on a null view. Actions 15, 16 and 29 pass it on unchanged.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val presenter = target as BindPhonePresenter
                Objects.requireNonNull(presenter)
                // strings decoded with a repeating two-byte XOR key; the results are unused
                val shortText = byteArrayOf()
                val shortKey = byteArrayOf(71, 102)
                var shortIndex = 0
                var shortKeyIndex = 0
                while (shortIndex < shortText.size) {
                    // The key index wraps at 2, so byte i is XORed with key[i % 2]. For example,
                    // bytes b0, b1, b2 are combined with key[0], key[1], key[0]. The array is
                    // changed in place before it is turned into a String.
                    if (shortKeyIndex >= 2) {
                        shortKeyIndex = 0
                    }
                    // The XOR is done on Int values and narrowed back with toByte, which keeps the
                    // low 8 bits. Negative key bytes such as -46 therefore combine correctly with
                    // any input byte.
                    shortText[shortIndex] = (shortText[shortIndex].toInt() xor shortKey[shortKeyIndex].toInt()).toByte()
                    shortIndex++
                    shortKeyIndex++
                }
                String(shortText, StandardCharsets.UTF_8)
                val longText = byteArrayOf()
                val longKey = byteArrayOf(-46, -31)
                var longIndex = 0
                var longKeyIndex = 0
                while (longIndex < longText.size) {
                    if (longKeyIndex >= 2) {
                        longKeyIndex = 0
                    }
                    longText[longIndex] = (longText[longIndex].toInt() xor longKey[longKeyIndex].toInt()).toByte()
                    longIndex++
                    longKeyIndex++
                }
                String(longText, StandardCharsets.UTF_8)
                // The progress dialog is shown before the request goes out. Phone and code are
                // read from the presenter at click time, so later edits don't affect a request
                // already sent. ResultCallback is given the same presenter, so the result can be
                // handled against it.
                presenter.showProgressDialog()
                ChatRequestFactory.instance.request(presenter.phone, presenter.code, ResultCallback(presenter))
            }
            // Selects tab index 3 on the ChannelTabActivity, passing true as selectTab's second
            // argument.
            1 -> {
                (target as ChannelTabActivity).selectTab(3, true)
            }
            2 -> {
                (target as TagSelectActivity).finish()
            }
            3 -> {
                (target as FeedbackActivity).finish()
            }
            4 -> {
                // dialog2 is nullable. With no dialog present the click does nothing, and a second
                // click after dismissal calls dismiss again on whatever the field still holds.
                val dialog = (target as NineBeamHostControl).dialog2
                if (dialog != null)
                    dialog.dismiss()
            }
            5 -> {
                // Same pattern as action 4, but it reads the dialog field of NineBeamVcallControl.
                val dialog = (target as NineBeamVcallControl).dialog
                if (dialog != null)
                    dialog.dismiss()
            }
            6 -> {
                val activity = target as PrivacySettingsActivity
                // Loading is shown first, and PrivacyCallback(activity, 1) receives the activity
                // so the response can be applied to it. Every string here, both the request
                // argument and the metric keys and values, comes from decoder.decode on a pair of
                // byte arrays.
                activity.showLoading()
                val decoder = ChatUtils.decoderE
                HttpRequests.submit(decoder.decode(byteArrayOf(), byteArrayOf()),
                    PrivacyCallback(activity, 1)
                )
                // The send-only metric is built and sent right after submit returns, without
                // waiting for the HTTP result. It carries three key/value pairs.
                val reporter = MetricsReporter.newSendOnly(
                    decoder.decode(byteArrayOf(), byteArrayOf())
                )
                reporter.put(decoder.decode(byteArrayOf(), byteArrayOf()), decoder.decode(
                    byteArrayOf(), byteArrayOf()))
                reporter.put(decoder.decode(byteArrayOf(), byteArrayOf()), decoder.decode(
                    byteArrayOf(), byteArrayOf()))
                reporter.put(decoder.decode(byteArrayOf(), byteArrayOf()),
                    decoder.decode(byteArrayOf(), byteArrayOf())
                )
                reporter.send()
            }
            7 -> {
                (target as ConfirmDialog).dismiss()
            }
            8 -> {
                val starView = target as StarInfoView
                // With no listener set the click does nothing at all: no image load, no stats and
                // no input dialog.
                val listener = starView.listener
                if (listener != null) {
                    // Throws NullPointerException if starInfo is unset, before any stats are
                    // reported.
                    Objects.requireNonNull(starView.starInfo)
                    val starListener = listener as ActPresenterCallback
                    // A null roomInfo or a null starIcon skips only the image load. The 1904 stats
                    // event and the input dialog still run.
                    val avatarView = starListener.presenter.roomInfo?.starIcon
                    if (avatarView != null) {
                        // string decoded with a repeating two-byte XOR key
                        val text = byteArrayOf()
                        val key = byteArrayOf(-76, 113)
                        var index = 0
                        var keyIndex = 0
                        while (index < text.size) {
                            if (keyIndex >= 2) {
                                keyIndex = 0
                            }
                            text[index] = (text[index].toInt() xor key[keyIndex].toInt()).toByte()
                            index++
                            keyIndex++
                        }
                        // The decoded text is handed to loadWithRetry, with 3 as its second
                        // argument.
                        avatarView.loadWithRetry(String(text, StandardCharsets.UTF_8), 3)
                    }
                    StatsReporter.report(1904, "")
                    starListener.presenter.showInputDialog(null)
                }
            }
            9 -> {
                val dialog = target as PromptDialogFragment
                val host = dialog.host
                // The report is sent only when the dialog has a host. The dialog is dismissed
                // either way.
                if (host != null) {
                    val callback = host as ItemFilterCallback
                    // The host must be an ItemFilterCallback whose filterKey is the room fragment
                    // and whose outputMap is the reported message. Either cast fails if the host
                    // was set up with other types.
                    val roomFragment = callback.filterKey as AbstractLiveChatFragment
                    val chatMessage = callback.outputMap as ChatMessage
                    // isVoiceRoom is checked before isChatRoom. A voice room gives 2, a chat room
                    // 3 and anything else 1, so a fragment for which both checks are true is
                    // reported as 2.
                    val roomType = if (roomFragment.isVoiceRoom()) 2 else if (roomFragment.isChatRoom()) 3 else 1
                    val reportRequest = ReportRequest(
                        roomType,
                        chatMessage.msgId, chatMessage.senderId, chatMessage.timestamp.toString(), c0_2(roomFragment, 6)
                    )
                    HttpManager.getInstance().send(reportRequest)
                }
                dialog.dismiss()
            }
            10 -> {
                (target as ButtonsDialog).dismiss()
            }
            11 -> {
                val holder = target as AlbumFunctionViewHolder
                // Nothing happens unless the holder has a listener and the clicked view's tag is
                // an AlbumFileItem. Other item types fall through silently.
                val listener = holder.listener
                if (listener != null) {
                    val tag: Any? = view!!.getTag()
                    if (tag is AlbumFileItem) {
                        val itemType = tag.type
                        if (itemType == AlbumFileType.ITEM_TYPE_TAKE_PHOTO) {
                            val albumFragment = listener as AlbumFragment
                            // The photo branch runs only when the selection count is 0. The video
                            // branch below uses hasSelection() instead.
                            val hasSelected = albumFragment.selectViewModel.count > 0
                            if (!hasSelected) {
                                val picker = albumFragment.picker
                                if (picker != null) {
                                    val presenter = picker.getPresenter()
                                    // string decoded with a repeating two-byte XOR key
                                    val text = byteArrayOf()
                                    val key = byteArrayOf(67, 99)
                                    var index = 0
                                    var keyIndex = 0
                                    while (index < text.size) {
                                        if (keyIndex >= 2) {
                                            keyIndex = 0
                                        }
                                        text[index] = (text[index].toInt() xor key[keyIndex].toInt()).toByte()
                                        index++
                                        keyIndex++
                                    }
                                    // The output URI is created on the picker's presenter before
                                    // buildCameraIntent reads that same presenter, so these two
                                    // calls must stay in this order.
                                    presenter.createOutputUri("", String(text, StandardCharsets.UTF_8))
                                    val cameraIntent = CropHelper.buildCameraIntent(picker.getPresenter())
                                    // A null camera intent posts ConfirmClickListener2 to the
                                    // picker's handler instead of starting the camera. Otherwise
                                    // the camera is started with permissionsExtra and request code
                                    // 128.
                                    if (cameraIntent != null) {
                                        val service = AppManager.service
                                        val activity = picker.activity
                                        val permissions = PermissionUtils.permissionsExtra
                                        // Throws NullPointerException if AppManager.service is
                                        // unset, before the camera activity is launched.
                                        Objects.requireNonNull(service)
                                        PermissionHelper.startActivityForResultWithPermissions(activity, cameraIntent, permissions, null, 128)
                                    } else {
                                        picker.handler.post(ConfirmClickListener2(picker))
                                    }
                                }
                            }
                        } else if (itemType == AlbumFileType.ITEM_TYPE_TAKE_VIDEO) {
                            val albumFragment = listener as AlbumFragment
                            val hasSelection = albumFragment.selectViewModel.hasSelection()
                            if (!hasSelection) {
                                val session = SessionManager.getInstance().session
                                val baseActivity = albumFragment.requireActivity() as BaseActivity
                                val isVideoWhite = albumFragment.createInfo.isVideoWhite()
                                // Throws NullPointerException when there is no session, even
                                // though session is not used further.
                                Objects.requireNonNull(session)
                                // The three outcomes are checked in order. A valid user gets the
                                // decoded message. Otherwise, while inside a live room, a toast
                                // shows for 3000. Only when neither holds does the music selection
                                // screen open.
                                if (UserManager.instance.isValid()) {
                                    // string decoded with a repeating two-byte XOR key
                                    val text = byteArrayOf(-79, 111)
                                    val key = byteArrayOf(-128, 92)
                                    var index = 0
                                    var keyIndex = 0
                                    while (index < text.size) {
                                        if (keyIndex >= 2) {
                                            keyIndex = 0
                                        }
                                        text[index] = (text[index].toInt() xor key[keyIndex].toInt()).toByte()
                                        index++
                                        keyIndex++
                                    }
                                    MessageHelper.showMessage(baseActivity, String(text, StandardCharsets.UTF_8))
                                } else if (CommonsSDK.isInLiveRoom()) {
                                    ToastUtils.showToast(AppManager.application, R.string.aza, 3000)
                                } else {
                                    // MusicSelectActivity gets type 5 and the album's video-white
                                    // flag. It is started with request code 100 behind the call
                                    // permissions.
                                    val intent = Intent(baseActivity, MusicSelectActivity::class.java)
                                    intent.putExtra(MusicSelectActivity.EXTRA_TYPE, 5)
                                    intent.putExtra(MusicSelectActivity.EXTRA_VIDEO_WHITE, isVideoWhite)
                                    PermissionHelper.startActivityForResultWithPermissions(baseActivity, intent, PermissionHelper.callPermissions, null, 100)
                                }
                            }
                        }
                    }
                }
            }
            12 -> {
                (target as RemoveChatCallDialog).dismiss()
            }
            13 -> {
                val dialog = target as HalloweenActiveDialog
                // The dialog is dismissed before its listener is examined, so it closes even when
                // no listener is set.
                dialog.dismiss()
                val listener = dialog.listener
                if (listener != null) {
                    // The listener is cast to j_2, and its d and e are cast to the Halloween
                    // presenter and gift. Those casts fail for any other listener type.
                    val forwarder = listener as j_2
                    val presenter = forwarder.d as HalloweenPresenter
                    val gift = forwarder.e as HalloweenGift
                    // The pay dialog is shown whenever the room view is ready, and also when it
                    // isn't ready but gift.type is not 0. Only a not-ready view with type 0
                    // selects the gift. For example, not ready with type 0 calls onGiftSelected
                    // with giftId, while not ready with type 1 shows the pay dialog for
                    // gift.price.
                    if (presenter.roomView.isReady()) {
                        presenter.roomView.showPayDialog(gift.price, true, false)
                    } else if (gift.type == 0) {
                        val viewer = presenter.roomView
                        val builder = GiftSelectedInfo.Builder()
                        builder.selectedType = GiftSelectedInfo.GiftSelectedType.GIFT
                        builder.productId = gift.giftId
                        viewer.onGiftSelected(GiftSelectedInfo(builder))
                    } else {
                        presenter.roomView.showPayDialog(gift.price, true, false)
                    }
                }
            }
            14 -> {
                (target as AnchorSubscriptionRenewalGuideFragment).startPayment()
            }
            15 -> {
                (target as DynamicTopicSearchAdapeter.ViewHoder).onClick(view)
                return
            }
            16 -> {
                (target as DynamicTopicAdapter.ViewHoder).onClick(view)
                return
            }
            17 -> {
                (target as ConstelRewardDialog).dismiss()
            }
            18 -> {
                val listener = (target as SearchController).listener
                if (listener != null) {
                    val callback = listener as ActionDialogCallback
                    // Stats event 302001 is reported before the host dialog is dismissed. With no
                    // listener set, neither happens.
                    StatsReporter.report(302001, "")
                    callback.host.dismiss()
                }
            }
            19 -> {
                val itemActionHolder = target as ItemActionHolder
                val membersActivity = itemActionHolder.activity
                // Without a legionId the click is ignored entirely, with no dismissal and no
                // loading indicator.
                if (membersActivity.legionId != null) {
                    membersActivity.dialog?.dismiss()
                    itemActionHolder.activity.showLoading()
                    val currentActivity = itemActionHolder.activity
                    val viewModel = currentActivity.viewModel
                    val legionId = currentActivity.legionId
                    val member = itemActionHolder.member
                    // The member is stored in selectedMember before the request is sent, so it is
                    // already set when viewModel.requestCallback gets the result. The request
                    // identifies the member by its md5.
                    viewModel.selectedMember.set(member)
                    val request = PairRequest(legionId, member.md5)
                    request.callback = viewModel.requestCallback
                    HttpManager.getInstance().send(request)
                }
            }
            20 -> {
                (target as SafeDialog).dismiss()
            }
            21 -> {
                val dialog = target as QueryDialog
                val lifecycleCallback = dialog.listener
                // onReset runs only when a listener exists. The dialog is dismissed in either
                // case.
                if (lifecycleCallback != null) {
                    lifecycleCallback.onReset()
                }
                dialog.dismiss()
            }
            22 -> {
                // The holder's adapter listener must be an ItemFilterCallback whose filterKey is
                // the ChatAdapter and whose outputMap is the clicked ChatMessage. The message
                // action runs only when the adapter has an actionListener.
                val listener = (target as PicAdapter.PicAdapterHolder).adapter.listener
                if (listener != null) {
                    val callback = listener as ItemFilterCallback
                    val chatAdapter = callback.filterKey as ChatAdapter
                    val chatMessage = callback.outputMap as ChatMessage
                    val menuListener = chatAdapter.actionListener
                    if (menuListener != null) {
                        (menuListener as MessageMenuPresenter).handleMessageAction(chatMessage)
                    }
                }
            }
            23 -> {
                (target as LetterChatBoxRemindDialog).dismiss()
            }
            24 -> {
                val panel = target as PinPanel
                Objects.requireNonNull(panel)
                // lastPinName is read through the class rather than the instance, so resetting it
                // affects every PinPanel. It is reset before showPanel runs.
                PinPanel.lastPinName = ""
                panel.showPanel()
            }
            25 -> {
                val dialog = target as LiveRoomAnnouncementDialog
                // The trim predicate removes leading and trailing characters with codes up to a
                // space, including control characters. Input of only spaces therefore becomes
                // empty, and the hint text is sent instead.
                var announcement = dialog.inputEdit.getText().toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(announcement)) {
                    announcement = dialog.inputEdit.getHint().toString()
                }
                val roomId = dialog.roomId
                // The callback is k_2 built with the dialog, the final announcement text and 2.
                // The dialog is not dismissed here.
                val callback = k_2(dialog, announcement, 2)
                val request = VerifyRequest(roomId, announcement, callback)
                HttpManager.getInstance().send(request)
            }
            26 -> {
                (target as RecordScreenOffSettingDialog).dismiss()
            }
            27 -> {
                (target as TipDialog).dismiss()
            }
            28 -> {
                val dialog = target as SimpleDialog1
                val listener = dialog.listener
                if (listener != null) {
                    val boostDialogItem = listener as BoostDialogItem
                    val boostService = boostDialogItem.item.boostService
                    val title = boostDialogItem.title
                    val content = boostDialogItem.subtitle
                    val autoStart = boostDialogItem.selected
                    val callback = boostDialogItem.callback
                    // The consumer takes the item's title, subtitle, selected flag and callback,
                    // and RoomVCallResultListener wraps it together with the state checker.
                    val boostConfirmConsumer = BoostConfirmConsumer(boostDialogItem, title, content, autoStart, callback)
                    val stateChecker = boostService as ChatRoomStateChecker
                    val roomFragment = stateChecker.room
                    val resultListener = RoomVCallResultListener(stateChecker, boostConfirmConsumer)
                    // The seat request with 1 and false is made only while the room fragment is
                    // alive and has a beamControl. Otherwise it is skipped.
                    if (roomFragment.isFragmentAlive()) {
                        val vcallControl = roomFragment.beamControl
                        if (vcallControl != null) {
                            vcallControl.onSeatRequested(1, resultListener, false)
                        }
                    }
                    // Stats event 52 is reported whenever a listener exists, whether or not a seat
                    // was requested. The dialog is dismissed in every case.
                    StatsReporter.report(52, "")
                }
                dialog.dismiss()
            }
            29 -> {
                // the delete confirm: closes, then hands the click to the dialog's listener
                val dialog = target as AIDeleteConfirmDialog
                // With no clickListener the dialog only closes. Otherwise the listener receives
                // the same view that was clicked here.
                dialog.dismiss()
                dialog.clickListener?.onClick(view)
            }
            else -> {
                val dialog = target as SimpleDialog2
                val listener = dialog.listener
                // A presenter with a consumer receives false before the dialog is dismissed.
                // Without a listener or consumer the dialog just closes.
                if (listener != null) {
                    val presenter = listener as SimpleDialog2Presenter
                    val consumer = presenter.consumer
                    if (consumer != null)
                        consumer.accept(false)
                }
                dialog.dismiss()
            }
        }
        // Reached by every action except 15 and 16, which return early. It runs after the branch's
        // own work, so an exception in a branch skips it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
