/*
 * Adapts one object to dozens of callback interfaces: the constructor stores a target in d and a
 * selector in c, and each interface method casts d to the type it expects and hands the callback's
 * arguments on to it. Methods that serve several callers, namely onItemSelected, restartTimer,
 * onActivityResult and onClick, branch on c to choose both the target type and what is done with
 * it. The other methods ignore c. Many branches do not act on the target directly but queue a
 * runnable or Message on a handler or executor the target owns, so the target's work runs later
 * rather than inline. No state exists beyond the two constructor fields, so a caller must pair d
 * with a c and an interface whose cast matches; every cast is unchecked and a mismatch throws
 * ClassCastException only when the callback fires.
 */
package androidx.core.view.inputmethod

import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.util.Pair
import android.view.Display
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.util.Consumer
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import widget.IconView

import badge.BadgeFragment

import share.ShareFragment

import livedata.LiveInfo
import livedata.UserSession

import profile.OptionAdapter
import profile.ProfileEditFragment
import profile.TagPanel

import room.RoomFragment

import notice.NoticeDialogFragment

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.app.immsg.msg.AnchorAssistanceTaskMsgContent
import com.app.message.recovery.runnable.DBRunnable
import com.app.message.recovery.runnable.StatisticsRunnable
import com.app.stranger.bean.BubbleDetailBean
import com.applovin.exoplayer2.c.i_2
import com.applovin.exoplayer2.m.m_2
import com.appsflyer.internal.AFa1eSDK
import com.appsflyer.internal.AFd1bSDK
import com.appsflyer.internal.AFd1dSDK
import com.beldetia.apollo.ext.ui.liveroom.presenter.TaskUpLivePresenter
import com.beldetia.apollo.ext.ui.liveroom.presenter.TaskWatchLivePresenter
import com.beldetia.apollo.timer.TimerUtil
import com.beldetia.dynamic.GarmeVioListAdapter
import com.beldetia.follow.fragment.MomentsFragment
import com.beldetia.legion.fragment.LegionInviteFragment
import com.beldetia.letter.message.rong.LetterMsg
import com.beldetia.letter.view.fragment.MsgFragment
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter
import com.beldetia.user.account.person.LMEmotionDialog
import com.beldetia.user.fra.BaseFra
import com.beldetia.user.patry.LabelSubPartyCommonFragment
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.lorbenix.lmdialogcomponent.DialogController
import com.lorbenix.lmdialogcomponent.DialogWindowImpl
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy
import com.galvatix.video.chat.first.GarteViaInvateDialog
import com.galvatix.video.chat.gamecenter.livesetting.LiveSettingPresenter
import com.galvatix.video.chat.gamecenter.livesetting.LiveSettingRunnable
import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardsSettingDialog
import com.galvatix.video.chat.presenter.nineroomtype.NineRoomLevelDialog
import com.galvatix.video.chat.presenter.studio.StudioGamePresenter
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter
import com.misatec.manager.room.money.ValleVioManager
import com.melvono.dialog.BuyEpisodesDialog
import com.melvono.dialog.PayWatchTogetherDialog
import com.plusme.live.R

import pages.PageFragment

import banner.BannerFragment

import party.PartyFragment

import feed.FeedFragment

import home.HomeFragment
import home.HomeListFragment

import video.VideoData
import video.VideoFragment

import videotask.VideoResultRunnable

import settings.SettingsFragment

import roomtask.RoomResultListener
import roomtask.RoomRunnable

import loader.DataLoader

import gallery.GalleryFragment

import bubble.BubbleFragment

import moments.MomentsHost

import media.MediaPicker

import billing.ProductInfo
import billing.ProductQueryCallback

import report.VideoReporter

import java.nio.charset.StandardCharsets
import java.util.ArrayList

import network.CallEventListener
import network.NetworkCall

import live.LiveFragment
import live.LiveShareUtil

import follow.FollowRepository

import gift.GiftPanel

import events.BadgeEvent

import options.OptionList

import payment.PayHelper

import queue.DialogQueue
import queue.QueueResolver

import common.MainThread
import common.StatReporter

import feedtask.FeedResultRunnable

import popup.PopupListener

import emotion.EmotionPicker

import prefs.UserPrefs

import app.AppHolder
import bus.EventCenter
import recovery.MessageTask
import recovery.StatisticsTask
import results.DataResult
import receiver.ResultSink
import app.sign.UiExecutor
import pending.PendingLoader
import async.ResultCallback
import relay.RelayRunnable
import channel.ChannelManager
import log.Logger
import game.GameManager
import panel.PanelController
import adapter.DialogInterfaceAdapter
import service.CommandService
import launch.LaunchTracker
import trace.TraceLog
import confirm.CancelClickListener
import confirm.CloseClickListener
import confirm.ConfirmClickListener
import confirm.ConfirmDialogHelper
import clicks.ConfirmAction
import actions.CancelAction
import actions.CloseAction
import res.ResProvider
import scenes.ShareScene
import dialogtask.DialogResultRunnable
import tabs.TabHost

/**
 * d is the object every callback casts and forwards to, and it may be null only where a method
 * casts to a nullable type. c selects the branch in the multi-purpose methods, and onClick also
 * passes it on to VideoReporter.
 */
class a_2(@JvmField val d: Any?, @JvmField val c: Int) :
    InputConnectionCompat.OnCommitContentListener,
    ListenerSet.Event<Any?>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    AbsRecyclerViewAdapter.OnItemClickListener,
    OptionAdapter.Listener,
    MediaPicker.Listener,
    PayHelper.Callback,
    DialogController.OnKeyListener,
    DBRunnable.Callback,
    i_2.a_2,
    m_2.b_2.a_2,
    AFd1bSDK,
    AnchorAssistanceTaskMsgContent.Listener,
    GarmeVioListAdapter.Listener,
    PartyFragment.Listener,
    TagPanel.Listener,
    DialogController.OnDismissListener,
    ProductDetailsResponseListener,
    DialogController.OnViewListener,
    SwipeRefreshLayout.OnRefreshListener,
    TabHost.Listener,
    LoginClient.OnCompletedListener,
    PopupListener,
    SynchronizationGuard.CriticalSection<Any?>,
    AnalyticsEventLogger,
    Deferred.DeferredHandler<CrashlyticsNativeComponent>,
    Continuation<Any?, Any?>,
    GarteViaInvateDialog.Listener,
    TarotCardsSettingDialog.Listener,
    GiftPanel.Listener,
    GalleryFragment.Listener,
    ResultCallback,
    ActivityResultCallback<Any?>,
    FollowRepository.Callback,
    BannerFragment.Listener,
    MomentsFragment.ActionListener,
    LMEmotionDialog.Listener,
    CallEventListener.Factory,
    EmotionPicker.Listener {
    /**
     * The committed content goes to the view held in d as received content, the way the input
     * connection of a newer androidx core hands it on; the commit is taken when the view consumes
     * all of it.
     */
    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?,
    ): Boolean {
        val view = d as View
        var extras = opts
        if (Build.VERSION.SDK_INT >= 25 &&
            (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0
        ) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
            extras = if (opts == null) Bundle() else Bundle(opts)
            extras.putParcelable(
                "androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo.unwrap() as Parcelable?)
        }
        val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        val payload = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
            .setLinkUri(inputContentInfo.linkUri)
            .setExtras(extras)
            .build()
        return ViewCompat.performReceiveContent(view, payload) == null
    }

    /**
     * Only c == 13 takes the TaskUpLivePresenter path, and every other selector treats d as a
     * TaskWatchLivePresenter. Both paths mark the host's task done before cancelling the timer, so
     * the done flag is set even if cancel throws.
     */
    fun restartTimer() {
        when (c) {
            13 -> {
                val templeTaskUp: TaskUpLivePresenter = d as TaskUpLivePresenter
                templeTaskUp.host.setTaskDone(true)
                TimerUtil.cancel(templeTaskUp.timer)
            }
            else -> {
                val templeTaskWatch: TaskWatchLivePresenter = d as TaskWatchLivePresenter
                templeTaskWatch.host.setTaskDone(true)
                TimerUtil.cancel(templeTaskWatch.timer)
            }
        }
    }

    /**
     * When the fragment has an action listener, that listener must itself be an a_2 whose d is a
     * MomentsHost, or the casts throw. The host's pending entry is taken out of the shared
     * DialogQueue before the host closes. With no listener, the fragment just reloads its moments.
     */
    override fun onAction() {
        val fragment: MomentsFragment = d as MomentsFragment
        val listener = fragment.actionListener
        if (listener != null) {
            val dispatchingListener = listener as a_2
            val host = dispatchingListener.d as MomentsHost
            val pendingId = host.pendingId
            // A pendingId of -1 is skipped, so only other ids are removed from the queue
            // singleton.
            if (pendingId != -1) {
                DialogQueue.Holder.INSTANCE.remove(pendingId)
            }
            host.close()
        } else {
            fragment.loadMoments()
        }
    }

    /**
     * Routes an async result to one of about thirty targets chosen by c. In many branches position
     * acts as a status code, and those branches act only when it equals 1. Most branches pass
     * position and result to the target's handler or to UiExecutor instead of touching the target
     * here.
     */
    override fun onItemSelected(position: Int, result: Any?) {
        // flag is the value that BadgeEvent carries. It starts true and is cleared only when the
        // count is not positive.
        var flag = true
        when (c) {
            0 -> {
                val badgeFragment = d as BadgeFragment
                // Results that are not an Int are ignored entirely, so null changes neither the
                // preference, the view nor the event bus.
                if (result is Int) {
                    val prefs = UserPrefs.get(AppHolder.context)
                    val userId = UserSession.instance.getUserId()
                    // The count is stored under the current user id before the view shows it, so
                    // the preference and the display hold the same number.
                    prefs.putBadgeCount(userId, result)
                    badgeFragment.showBadgeCount(result)

                    val center = EventCenter.get()
                    // Example: result 3 stores 3, shows 3 and posts BadgeEvent(true). Result 0 or
                    // -2 is still stored and shown, but posts BadgeEvent(false).
                    if (result <= 0) {
                        flag = false
                    }
                    center.post(BadgeEvent(flag))
                }
            }
            1 -> {
                val profileFragment = d as ProfileEditFragment
                // The profile update is queued on the fragment's mainHandler with position and
                // result, so it runs in that handler's turn rather than here.
                profileFragment.mainHandler.post(
                    androidx.media3.common.util.d_2(profileFragment, position, result, 2))
            }
            2 -> {
                val roomFragment = d as RoomFragment
                // Only position reaches the room runnable. In this branch the result is dropped.
                roomFragment.handler.post(RoomRunnable(roomFragment, position, 0))
            }
            3 -> {
                val resultListener = d as RoomResultListener
                // The handler used belongs to the listener's LiveFragment, not to the listener
                // itself, while the runnable still receives the listener.
                val fragment: LiveFragment = resultListener.fragment
                fragment.handler.post(
                    androidx.media3.exoplayer.drm.j_2(resultListener, position, result, 2))
            }
            4 -> {
                val statisticsRunnable = d as StatisticsRunnable
                // Once the owner's lifecycle is DESTROYED nothing is sent, so a finished owner's
                // handler receives no messages.
                if (statisticsRunnable.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    // what 1 carries a StatisticsTask.Result as obj. Any other position or result
                    // type sends an empty what 3 instead, so the handler always hears back while
                    // the owner is alive.
                    if (position == 1 && result is StatisticsTask.Result) {
                        val message = Message()
                        message.what = 1
                        message.obj = result
                        statisticsRunnable.handler.sendMessage(message)
                    } else {
                        statisticsRunnable.handler.sendEmptyMessage(3)
                    }
                }
            }
            5 -> {
                // The unchecked cast accepts a null consumer, which the safe call then skips. Only
                // position 1 with a DataResult is delivered.
                val consumer = d as Consumer<Any>?
                if (position == 1 && result is DataResult) {
                    consumer?.accept(result)
                }
            }
            6 -> {
                val sink = d as ResultSink
                // The runnable is built from result first, then sink, and position is not passed
                // on.
                MainThread.post(androidx.browser.trusted.d_2(result, sink, 11))
            }
            7 -> {
                val presenter = d as TaskUpLivePresenter
                // The presenter is only acted on when position is 1, result is true and its host
                // is still active. Case 8 applies the same test to the watch presenter.
                if (position == 1 && result != null && result is Boolean && result && presenter.host.isActive()) {
                    UiExecutor.post(androidx.core.widget.c_2(presenter, 27))
                }
            }
            8 -> {
                val presenter = d as TaskWatchLivePresenter
                if (position == 1 && result != null && result is Boolean && result && presenter.host.isActive()) {
                    UiExecutor.post(androidx.core.widget.c_2(presenter, 28))
                }
            }
            9 -> {
                val pendingLoader = d as PendingLoader
                // PendingLoader's class-level Holder.handler is used rather than a handler reached
                // through the instance.
                PendingLoader.Holder.handler.post(
                    androidx.media3.common.util.d_2(pendingLoader, position, result, 8))
            }
            10 -> {
                val callback = d as ResultCallback
                // The callback is relayed through UiExecutor, so an a_2 can wrap another
                // ResultCallback and move delivery onto that executor.
                UiExecutor.post(RelayRunnable(callback, position, result, 0))
            }
            11 -> {
                val inviteFragment = d as LegionInviteFragment
                // obtainMessage takes a pooled Message already bound to this handler. It is sent
                // with what 1, arg1 = position and obj = result.
                val obtainMessage = inviteFragment.handler.obtainMessage()
                obtainMessage.what = 1
                obtainMessage.arg1 = position
                obtainMessage.obj = result
                inviteFragment.handler.sendMessage(obtainMessage)
            }
            12 -> {
                val fragment: BaseFra = d as MsgFragment
                // Nothing is stored unless position is 1 and result is a MessageTask.Result. The
                // preference key is the user id, then a one-byte separator, then a 29-byte suffix,
                // both rebuilt in place by the loops below.
                if (position == 1 && result is MessageTask.Result) {
                    val prefs = UserPrefs.get(fragment.appContext)
                    val userId = UserSession.instance.getUserId()
                    val value = result.value
                    val builder = StringBuilder().append(userId)
                    // xor-decode the obfuscated key parts
                    val separator = byteArrayOf(-45)
                    val separatorKey = byteArrayOf(-116, -23)
                    var index = 0
                    var keyIndex = 0
                    // Each byte is XORed with the key byte at its index modulo 2, and keyIndex
                    // wraps to 0 on reaching 2. With a one-byte array, only the first key byte is
                    // ever applied.
                    while (index < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0
                        }
                        separator[index] = (separator[index].toInt() xor separatorKey[keyIndex].toInt()).toByte()
                        index++
                        keyIndex++
                    }
                    val withSeparator = builder.append(String(separator, StandardCharsets.UTF_8))
                    // The 29-byte array is rebuilt in place with the key bytes applied
                    // alternately. The loop bound must equal the array length: a smaller bound
                    // leaves bytes untransformed, and a larger one throws
                    // ArrayIndexOutOfBoundsException.
                    val suffix = byteArrayOf(
                        -61, 45, -3, 39, -54, 37, -42, 27, -49, 33, -47, 55, -61, 35, -57, 27, -60, 33,
                        -57, 32, -3, 38, -61, 39, -55, 27, -41, 54, -50)
                    val suffixKey = byteArrayOf(-94, 68)
                    var suffixIndex = 0
                    var suffixKeyIndex = 0
                    while (suffixIndex < 29) {
                        if (suffixKeyIndex >= 2) {
                            suffixKeyIndex = 0
                        }
                        suffix[suffixIndex] = (suffix[suffixIndex].toInt() xor suffixKey[suffixKeyIndex].toInt()).toByte()
                        suffixIndex++
                        suffixKeyIndex++
                    }
                    // Because the user id leads the key, each account keeps its own stored value.
                    // The UI runnable is posted only after the write has been issued.
                    prefs.putString(withSeparator.append(String(suffix, StandardCharsets.UTF_8)).toString(), value)
                    fragment.uiHandler.post(androidx.media3.common.util.e_2(fragment, result, 17))
                }
            }
            13 -> {
                val channelManager = d as ChannelManager
                // The 24-byte prefix is rebuilt with the same alternating two-byte XOR on every
                // call, and then logged with the result for every position and result type.
                val prefix = byteArrayOf(
                    -121, 92, -109, 91, -113, 104, -110, 124, -104, 64, -126, 96, -110, 9, -103, 71, -92,
                    76, -123, 92, -102, 93, -52, 9)
                val prefixKey = byteArrayOf(-10, 41)
                var index = 0
                var keyIndex = 0
                while (index < 24) {
                    if (keyIndex >= 2) {
                        keyIndex = 0
                    }
                    prefix[index] = (prefix[index].toInt() xor prefixKey[keyIndex].toInt()).toByte()
                    index++
                    keyIndex++
                }
                Logger.e("a", StringBuilder().append(String(prefix, StandardCharsets.UTF_8)).append(result).toString())
                // Only a String result at position 1 replaces channelId. Anything else is logged
                // and dropped.
                if (position == 1 && result is String) {
                    channelManager.channelId = result
                }
            }
            14 -> {
                val settingPresenter = d as LiveSettingPresenter
                // The setting presenter receives both values through LiveSettingRunnable, which is
                // posted on its own handler.
                settingPresenter.handler.post(LiveSettingRunnable(settingPresenter, position, result))
            }
            15 -> {
                val dataLoader = d as DataLoader
                // Message.obtain reuses a pooled Message. what 0 carries a Pair of the boxed
                // position and the result, so the loader's handler gets both in one object.
                val obtain = Message.obtain()
                obtain.what = 0
                obtain.obj = Pair.create(Integer.valueOf(position), result)
                dataLoader.handler.sendMessage(obtain)
            }
            16 -> {
                val gameManager = d as GameManager
                // The game manager's handler queues the runnable that carries the position and
                // result.
                gameManager.handler.post(androidx.media3.exoplayer.drm.j_2(gameManager, position, result, 11))
            }
            17 -> {
                val panelController = d as PanelController
                // The handler is taken from the panel controller's host, while the runnable still
                // references the controller.
                panelController.host.handler.post(
                    androidx.media3.common.util.d_2(panelController, position, result, 14))
            }
            18 -> {
                val nineRoomLevelDialog = d as NineRoomLevelDialog
                nineRoomLevelDialog.handler.post(
                    androidx.media3.exoplayer.drm.j_2(nineRoomLevelDialog, position, result, 13))
            }
            19 -> {
                val studioGamePresenter = d as StudioGamePresenter
                studioGamePresenter.handler.post(
                    androidx.media3.exoplayer.drm.j_2(studioGamePresenter, position, result, 14)
                )
            }
            20 -> {
                val pendantPresenter = d as TreasurePendantPresenter
                // obtainMessage(201) presets what on a pooled Message. position travels in arg1
                // and result in obj.
                val extra = pendantPresenter.handler.obtainMessage(201)
                extra.arg1 = position
                extra.obj = result
                pendantPresenter.handler.sendMessage(extra)
            }
            21 -> {
                val moneyManager = d as ValleVioManager
                // The call money manager receives position and result through a runnable queued on
                // its handler.
                moneyManager.handler.post(
                    androidx.media3.common.util.d_2(moneyManager, position, result, 20))
            }
            22 -> {
                val episodesDialog = d as BuyEpisodesDialog
                // Both purchase dialogs use DialogResultRunnable and pass their own selector value
                // last. Case 24 passes 26, so that number is not tied to c.
                episodesDialog.handler.post(
                    DialogResultRunnable(episodesDialog, position, result, 22)
                )
            }
            23 -> {
                val watchTogetherDialog = d as PayWatchTogetherDialog
                watchTogetherDialog.handler.post(
                    DialogResultRunnable(watchTogetherDialog, position, result, 23))
            }
            24 -> {
                // d must be the concrete PageFragment or the cast throws, even though only the
                // BaseFra uiHandler is used afterwards.
                val fragment: BaseFra = d as PageFragment
                fragment.uiHandler.post(
                    DialogResultRunnable(fragment, position, result, 26)
                )
            }
            25 -> {
                val partyFragment = d as PartyFragment
                // This branch queues on UiExecutor rather than on a handler of the fragment.
                UiExecutor.post(androidx.media3.common.util.d_2(partyFragment, position, result, 25))
            }
            26 -> {
                val feedFragment = d as FeedFragment
                // The feed fragment's handler receives FeedResultRunnable with position and
                // result.
                feedFragment.handler.post(FeedResultRunnable(feedFragment, position, result, 1))
            }
            27 -> {
                val homeFragment = d as HomeFragment
                // Only position is passed on, and result is dropped in this branch.
                UiExecutor.post(androidx.core.content.res.b_2(homeFragment, position, 8))
            }
            28 -> {
                val fragment: BaseFra = d as HomeListFragment
                fragment.uiHandler.post(
                    androidx.media3.common.util.d_2(fragment, position, result, 27))
            }
            else -> {
                val videoFragment = d as VideoFragment
                videoFragment.handler.post(
                    VideoResultRunnable(videoFragment, position, result, 1))
            }
        }
    }

    /**
     * The same CallEventListener instance is returned for every call and the call argument is
     * ignored, so one listener receives events from all calls this factory serves.
     */
    override fun create(call: NetworkCall): CallEventListener {
        return d as CallEventListener
    }

    /**
     * A dismissal is reported as a cancel. The DialogController is wrapped in
     * DialogInterfaceAdapter so that a plain DialogInterface.OnCancelListener can receive it, and
     * a null d means nothing happens.
     */
    override fun onDismissed(dialog: DialogController) {
        val listener = d as DialogInterface.OnCancelListener?
        listener?.onCancel(DialogInterfaceAdapter(dialog))
    }

    /**
     * Binds the helper's view fields from the inflated layout, then chooses the text and click
     * handlers in priority order: isForced first, then isLive, then mode. The later flags are only
     * consulted when the earlier ones are false.
     */
    override fun onBindView(dialog: DialogController, view: View) {
        val helper = d as ConfirmDialogHelper
        val window = dialog.getWindowConfig()
        // -1 and -1 are MATCH_PARENT for width and height. The cast assumes the window config is a
        // DialogWindowImpl.
        if (window != null) {
            (window as DialogWindowImpl).setLayout(-1, -1)
        }
        // These four fields must be assigned before any branch below runs, because every branch
        // dereferences them.
        helper.closeView = view.findViewById<IconView>(R.id.wk)
        helper.messageText = view.findViewById<TextView>(R.id.wl)
        helper.cancelButton = view.findViewById<Button>(R.id.wm)
        helper.confirmButton = view.findViewById<Button>(R.id.wn)
        val findViewById = view.findViewById<IconView>(R.id.bix)
        // The forced branch uses a fixed message and the numbered action classes, not the Click
        // listener classes that the other two branches share.
        if (helper.isForced) {
            helper.messageText.setText(R.string.asn)
            helper.confirmButton.setOnClickListener(ConfirmAction(helper, 16))
            helper.cancelButton.setOnClickListener(CancelAction(helper, 18))
            helper.closeView.setOnClickListener(CloseAction(helper, 21))
        } else if (helper.isLive) {
            val diamondPlusInfo: LiveInfo? = helper.liveInfo
            val ret: String
            // A diamondPlus or diamondPlusTrial value of 1 selects the first set of strings. A
            // null liveInfo falls to the else branch, because the safe call yields null and null
            // never equals 1.
            if (diamondPlusInfo?.diamondPlus == 1 || diamondPlusInfo?.diamondPlusTrial == 1) {
                // The type tests run in order: multi-guest, then audio, then game. A type matching
                // several takes the first; for example, a multi-guest live with trial 1 shows
                // R.string.fjg.
                ret = if (LiveInfo.isMultiGuest(helper.liveType)) {
                    ResProvider.get().getString(R.string.fjg)
                } else if (LiveInfo.isAudio(helper.liveType)) {
                    ResProvider.get().getString(R.string.fjf)
                } else if (LiveInfo.isGame(helper.liveType)) {
                    ResProvider.get().getString(R.string.fje)
                } else {
                    ResProvider.get().getString(R.string.fjw)
                }
            } else {
                ret = if (LiveInfo.isMultiGuest(helper.liveType)) {
                    ResProvider.get().getString(R.string.aso)
                } else if (LiveInfo.isAudio(helper.liveType)) {
                    ResProvider.get().getString(R.string.asp)
                } else if (LiveInfo.isGame(helper.liveType)) {
                    ResProvider.get().getString(R.string.asq)
                } else {
                    ResProvider.get().getString(R.string.ggl)
                }
            }
            helper.messageText.setText(ret)
            helper.closeView.setOnClickListener(CloseClickListener(helper))
            helper.confirmButton.setOnClickListener(ConfirmClickListener(helper))
            helper.cancelButton.setOnClickListener(CancelClickListener(helper))
        } else {
            // A mode of 2 also hides the cancel button (8 is View.GONE). Any mode other than 0, 1
            // or 2 keeps the message text from the layout, but the buttons still get their
            // listeners.
            val mode = helper.mode
            if (mode == 0) {
                helper.messageText.setText(R.string.ast)
            } else if (mode == 1) {
                helper.messageText.setText(R.string.asr)
            } else if (mode == 2) {
                helper.messageText.setText(R.string.asu)
                helper.cancelButton.setVisibility(8)
            }
            helper.closeView.setOnClickListener(CloseClickListener(helper))
            helper.confirmButton.setOnClickListener(ConfirmClickListener(helper))
            helper.cancelButton.setOnClickListener(CancelClickListener(helper))
        }
    }

    /**
     * Only key code 4, KEYCODE_BACK, with a repeat count of 0 dismisses the fragment and consumes
     * the event. Auto-repeats and other keys return false so default handling continues.
     */
    override fun onKey(dialog: DialogController, keyCode: Int, keyEvent: KeyEvent): Boolean {
        val dialogFragment: LMDialogFragmentProxy = d as NoticeDialogFragment
        if (keyCode != 4 || keyEvent.repeatCount != 0) {
            return false
        }
        dialogFragment.dismiss()
        return true
    }

    /**
     * A null message is reported as what 1 on the runnable's handler. A real message is processed
     * directly in this call.
     */
    override fun onMsg(letterMsg: LetterMsg?) {
        val dBRunnable = d as DBRunnable
        if (letterMsg == null) {
            dBRunnable.handler.sendEmptyMessage(1)
        } else {
            dBRunnable.process(letterMsg)
        }
    }

    /**
     * A c of 0 expects a SettingsFragment, and any other c expects a BubbleFragment. Both branches
     * ignore results that are not RESULT_OK (-1) or that carry no Intent.
     */
    override fun onActivityResult(result: Any?) {
        when (c) {
            0 -> {
                val settingsFragment = d as SettingsFragment
                val activityResult = result as ActivityResult
                if (activityResult.getResultCode() == -1) {
                    val data: Intent? = activityResult.getData()
                    if (data != null) {
                        // The extra's name is rebuilt by XORing 12 bytes with a repeating two-byte
                        // key. A missing extra reads as 0, which never equals 1, so nothing is
                        // reloaded.
                        val name = byteArrayOf(25, -25, 27, -25, 4, -11, 54, -11, 29, -1, 5, -29)
                        val nameKey = byteArrayOf(105, -122)
                        var index = 0
                        var keyIndex = 0
                        while (index < 12) {
                            if (keyIndex >= 2) {
                                keyIndex = 0
                            }
                            name[index] = (name[index].toInt() xor nameKey[keyIndex].toInt()).toByte()
                            index++
                            keyIndex++
                        }
                        if (data.getIntExtra(String(name, StandardCharsets.UTF_8), 0) == 1) {
                            settingsFragment.reloadData()
                            settingsFragment.updateViews()
                        }
                    }
                }
            }
            else -> {
                val bubbleFragment = d as BubbleFragment
                val activityResult2 = result as ActivityResult
                if (activityResult2.getResultCode() == -1) {
                    val data: Intent? = activityResult2.getData()
                    if (data != null) {
                        // The same 12-byte XOR scheme with a different key yields the name of the
                        // extra that is checked for the value 2.
                        val name = byteArrayOf(-115, 63, -113, 63, -112, 45, -94, 45, -119, 39, -111, 59)
                        val nameKey = byteArrayOf(-3, 94)
                        var index = 0
                        var keyIndex = 0
                        while (index < 12) {
                            if (keyIndex >= 2) {
                                keyIndex = 0
                            }
                            name[index] = (name[index].toInt() xor nameKey[keyIndex].toInt()).toByte()
                            index++
                            keyIndex++
                        }
                        if (data.getIntExtra(String(name, StandardCharsets.UTF_8), 0) == 2) {
                            // A second, 22-byte name is rebuilt the same way. It names the extra
                            // that holds the new status.
                            val valueName = byteArrayOf(
                                -102, -10, -104, -10, -121, -28, -75, -27, -113, -28, -97, -5, -98, -56,
                                -116, -27, -113, -14, -75, -7, -97, -6)
                            val valueNameKey = byteArrayOf(-22, -105)
                            var valueIndex = 0
                            var valueKeyIndex = 0
                            while (valueIndex < 22) {
                                if (valueKeyIndex >= 2) {
                                    valueKeyIndex = 0
                                }
                                valueName[valueIndex] =
                                    (valueName[valueIndex].toInt() xor valueNameKey[valueKeyIndex].toInt()).toByte()
                                valueIndex++
                                valueKeyIndex++
                            }
                            // A missing status extra reads as 0, and that 0 is written as the
                            // status.
                            val intExtra2 = data.getIntExtra(String(valueName, StandardCharsets.UTF_8), 0)
                            val bubbleDetailBean: BubbleDetailBean? = bubbleFragment.bubbleDetail
                            // Without loaded bubble detail the new status is dropped, and no
                            // refresh happens.
                            if (bubbleDetailBean != null) {
                                bubbleDetailBean.status = intExtra2
                                bubbleFragment.refreshBubble()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * c is both reported and used to choose the event id: 16 maps to 15208, and every other
     * selector maps to 15210.
     */
    override fun onClick() {
        val videoFragment = d as VideoFragment
        VideoReporter.reportOption(videoFragment, this.c)
        val eventId = if (c == 16) 15208 else 15210
        StatReporter.report(eventId, "")
    }

    /**
     * Writes a fixed 8-byte trace message, rebuilt by XOR, under LaunchTracker's tag before
     * running the stored Runnable. The trace entry therefore precedes the work, and the work still
     * runs after a successful write.
     */
    override fun onFinish() {
        val runnable = d as Runnable
        val tag = LaunchTracker.TAG
        val message = byteArrayOf(-112, 58, -71, 61, -111, 61, -116, 60)
        val messageKey = byteArrayOf(-1, 84)
        var index = 0
        var keyIndex = 0
        while (index < 8) {
            if (keyIndex >= 2) {
                keyIndex = 0
            }
            message[index] = (message[index].toInt() xor messageKey[keyIndex].toInt()).toByte()
            index++
            keyIndex++
        }
        TraceLog.write(tag, String(message, StandardCharsets.UTF_8), true)
        runnable.run()
    }

    /**
     * Response code 0, BillingResponseCode.OK, builds one ProductInfo per product and hands the
     * list to onProducts. Any other code goes to onError with that code and no list. A null
     * product list still yields onProducts with an empty list.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>,
    ) {
        val callback = d as ProductQueryCallback
        if (billingResult.getResponseCode() == 0) {
            val arrayList = ArrayList<ProductInfo>()
            if (productDetailsList != null) {
                for (productDetails in productDetailsList) {
                    var priceMicros: Long = 0
                    // The type name is rebuilt from a 4-byte array on every loop pass. A match
                    // with getProductType selects the path that reads subscription offer details.
                    val typeName = byteArrayOf(2, 42, 19, 44)
                    val typeKey = byteArrayOf(113, 95)
                    var index = 0
                    var keyIndex = 0
                    while (index < 4) {
                        if (keyIndex >= 2) {
                            keyIndex = 0
                        }
                        typeName[index] = (typeName[index].toInt() xor typeKey[keyIndex].toInt()).toByte()
                        index++
                        keyIndex++
                    }
                    var currencyCode: String
                    var formattedPrice: String
                    if (String(typeName, StandardCharsets.UTF_8) == productDetails.getProductType()) {
                        // A subscription is priced from the first pricing phase of its first
                        // offer. With no offer or no phase, formattedPrice and currencyCode stay
                        // empty and priceMicros stays 0.
                        val subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails()
                        currencyCode = ""
                        val pricingPhaseList: List<ProductDetails.PricingPhase>? =
                            if (subscriptionOfferDetails != null && subscriptionOfferDetails.size > 0) {
                                subscriptionOfferDetails[0].getPricingPhases().getPricingPhaseList()
                            } else {
                                null
                            }
                        if (pricingPhaseList != null && pricingPhaseList.size > 0) {
                            val phase = pricingPhaseList[0]
                            formattedPrice = phase.getFormattedPrice()
                            priceMicros = phase.getPriceAmountMicros()
                            currencyCode = phase.getPriceCurrencyCode()
                        } else {
                            formattedPrice = ""
                        }
                    } else {
                        // Every other type is treated as a one-time purchase. The !! throws
                        // NullPointerException if such a product has no one-time offer details,
                        // and that aborts the whole response before either callback runs.
                        val oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails()!!
                        formattedPrice = oneTimePurchaseOfferDetails.getFormattedPrice()
                        priceMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros()
                        currencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode()
                    }
                    // Example: a one-time product with priceAmountMicros 1990000 and currency code
                    // USD becomes ProductInfo(id, its formatted price, 1990000, USD, details), and
                    // the original details object is kept alongside.
                    arrayList.add(
                        ProductInfo(productDetails.getProductId(),
                            formattedPrice,
                            priceMicros,
                            currencyCode,
                            productDetails))
                }
            }
            callback.onProducts(arrayList)
            return
        }
        callback.onError(billingResult.getResponseCode())
    }

    /**
     * Every pull-to-refresh requests page 1 of the label sub-party list.
     */
    override fun onRefresh() {
        val labelSubPartyCommonFragment = d as LabelSubPartyCommonFragment
        labelSubPartyCommonFragment.loadPage(1)
    }

    /**
     * A click on a non-Item still closes the popup without changing the selection. For an Item,
     * the label is shown and its id is stored in the same step.
     */
    override fun onItemClick(obj: Any?) {
        val profileFragment = d as ProfileEditFragment
        if (obj is OptionList.Item) {
            val optionText: TextView = profileFragment.optionText
            optionText.setText(obj.label)
            profileFragment.optionId = obj.id
        }
        profileFragment.optionPopup.dismiss()
    }

    override fun onStatus(str: String?, status: Int) {
        val service = d as CommandService
        // The string and status are wrapped in a runnable and given to the service's postCommand
        // rather than being handled here.
        service.postCommand(androidx.media3.common.util.d_2(service, str, status))
    }

    /**
     * The share uses a clone whose cover is cleared, so the original VideoData keeps its cover,
     * and the bitmap is passed separately. A null videoData makes the call do nothing.
     */
    override fun onBitmapReady(videoData: VideoData?, bitmap: Bitmap?, index: Int) {
        val shareFragment = d as ShareFragment
        if (videoData != null) {
            val copy = videoData.clone()
            copy.cover = null
            // The share priority is resolved from the shared QueueResolver for this fragment and
            // the default scene before sharing.
            val priority = QueueResolver.Holder.INSTANCE.resolve(shareFragment, ShareScene.DEFAULT)
            LiveShareUtil.shareImage(shareFragment.getContext(), copy, shareFragment.shareTarget, bitmap,
                85, -1, 0, 0, 0, null, priority)
        }
    }

    override fun onDefaultDisplayChanged(display: Display) {
        // Like the one-line bridges below, this casts d to the owner type and passes the callback
        // argument to that type's static method.
        m_2.a(d as m_2?, display)
    }

    override fun onRemoteConfigUpdateFinished(config: AFd1dSDK) {
        AFa1eSDK.f(d as AFa1eSDK?, config)
    }

    override fun releaseOutputBuffer(buffer: i_2?) {
        com.applovin.exoplayer2.i.c_2.a(d as com.applovin.exoplayer2.i.c_2?,
            buffer as com.applovin.exoplayer2.i.k_2?)
    }

    override fun then(task: Task<Any?>): Any? {
        // The continuation's result is whatever Utils.a returns for the completion source and
        // task.
        return Utils.a(d as TaskCompletionSource<Any?>?, task)
    }

    override fun execute(): Any? {
        // As the critical section, execute returns Uploader.i's result for the uploader held in d.
        return Uploader.i(d as Uploader?)
    }

    override fun handle(provider: Provider<CrashlyticsNativeComponent>) {
        // The provider is handed on with the deferred proxy held in d.
        CrashlyticsNativeComponentDeferredProxy.a(d as CrashlyticsNativeComponentDeferredProxy?,
            provider)
    }

    override fun invoke(analyticsListener: Any?) {
        // The stored EventTime is passed first and the listener being notified second, matching
        // the parameter order of DefaultAnalyticsCollector.o0.
        DefaultAnalyticsCollector.o0(
            d as AnalyticsListener.EventTime?,
            analyticsListener as AnalyticsListener?)
    }

    override fun logEvent(str: String?, bundle: Bundle?) {
        // The event name and bundle are passed through unchanged, together with the proxy held in
        // d.
        AnalyticsDeferredProxy.b(d as AnalyticsDeferredProxy?, str, bundle)
    }

    override fun onClose() {}
    override fun onCompleted(result: LoginClient.Result) {
        // The login result is handed on with the LoginFragment held in d, through the served SDK's
        // own step, which it keeps private.
        val step = LoginFragment::class.java.getDeclaredMethod(
            "onCreate\$lambda-0", LoginFragment::class.java, LoginClient.Result::class.java)
        step.isAccessible = true
        step.invoke(null, d as LoginFragment?, result)
    }

    /**
     * d is the RandomTrackSelection factory itself, and the definition is passed through unchanged
     * to RandomTrackSelection.Factory.a.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition?): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(d as RandomTrackSelection.Factory?,
            definition)
    }
}
