/*
 * Adapts one object to dozens of callback interfaces: the constructor stores a target in d and a
 * selector in c, and each interface method casts d to the type it expects and hands the callback's
 * arguments on to it. Methods that serve several callers, namely onResult, d and
 * onActivityResult, branch on c to choose both the target type and what is done with it. The
 * other methods ignore c. Many branches do not act on the target directly but queue a runnable or
 * Message on a handler the target owns, so the target's work runs later rather than inline. No
 * state exists beyond the two constructor fields, so a caller must pair d with a c and an
 * interface whose cast matches; every cast is unchecked and a mismatch throws ClassCastException
 * only when the callback fires. Several interfaces declare no method: their holders read d and c
 * back from the a_2 they were given.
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
import android.util.Log
import android.view.Display
import android.view.KeyEvent
import android.view.View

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

import anchor.subscribe.pay.SubscriptionTipHelper
import anchor.subscription.NameHolder

import api.request.OptionPopup
import api.request.RedPacketSendDialog

import app.ads2.RewardedAdController
import app.async.MainHandler
import app.bag.ArticleListFragment
import app.bubble.BubbleListActivity
import app.chat11.GroupMemberAdapter
import app.content.MainThreadTask
import app.countdown.BannerView
import app.dialogs2.ChatRequestHelper
import app.follow2.PrivacySettingsActivity
import app.gallery2.ImagePreviewActivity
import app.gift.guide.ActionTask
import app.gift.guide.BonusFilter
import app.home.HomeStaggeredFragment
import app.home2.AnchorProfileActivity
import app.launch.EnterSourceManager
import app.lifecycle.observers.LifecycleCallbackRegistry
import app.live.room.LiveRoomFragment
import app.ui.listeners2.LiveEntryProvider
import app.letter.note.NoteChatListActivity
import app.listdetail.TagAdapter2
import app.listeners.FinishCallback
import app.live.login.ZegoLiveEngine
import app.live.ui2.CoinDialogListener
import app.live.view2.LiveRoomView
import app.media.thumb.OptionDialogFragment
import app.media2.ResultCallback
import app.model8.CallbackLabel
import app.net.SettingsRequest
import app.net.request9.GuideInviteRequest
import app.player3.StreamPlayer2
import app.progress2.ProgressDialog2
import app.remote2.ConfigRequest
import app.share.BonusDialog
import app.share.PrivateGiftFragment
import app.support2.Preferences

import analytics.Analytics
import adapter.DialogInterfaceAdapter
import billing.ProductInfo
import billing.ProductQueryCallback
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.app.immsg.msg.AnchorAssistanceTaskMsgContent
import com.app.message.recovery.runnable.DBRunnable
import com.app.message.recovery.runnable.StatisticsRunnable
import com.applovin.exoplayer2.c.i_2
import com.applovin.exoplayer2.m.m_2
import com.appsflyer.internal.AFd1dSDK
import com.beldetia.apollo.ext.ui.liveroom.presenter.TaskUpLivePresenter
import com.beldetia.apollo.ext.ui.liveroom.presenter.TaskWatchLivePresenter
import com.beldetia.apollo.timer.TimerManager
import com.beldetia.dynamic.GarmeVioListAdapter
import com.beldetia.follow.fragment.MomentsFragment
import com.beldetia.legion.fragment.LegionInviteFragment
import com.beldetia.letter.message.rong.LetterMsg
import com.beldetia.letter.view.fragment.MsgFragment
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter
import com.beldetia.user.fra.BaseFra
import com.beldetia.user.patry.LabelSubPartyCommonFragment
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.galvatix.video.chat.first.GarteViaInvateDialog
import com.galvatix.video.chat.gamecenter.livesetting.LiveSettingPresenter
import com.galvatix.video.chat.gamecenter.livesetting.LiveSettingUpdateTask
import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardsSettingDialog
import com.galvatix.video.chat.presenter.nineroomtype.NineRoomLevelDialog
import com.galvatix.video.chat.presenter.studio.StudioGamePresenter
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter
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
import com.lorbenix.lmdialogcomponent.Dialog2
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy
import com.lorbenix.lmdialogcomponent.WindowHelper
import com.melvono.dialog.BuyEpisodesDialog
import com.melvono.dialog.PayWatchTogetherDialog
import com.misatec.manager.room.money.ValleVioManager

import app.main.GameItem

import kvstore.KvStore
import pending.PendingLoader
import recovery.MessageTask
import recovery.StatisticsTask
import relay.RelayRunnable
import report.VideoReporter
import video.VideoFragment
import videotask.VideoResultRunnable
import okhttp3.Call as NetworkCall
import okhttp3.EventListener as CallEventListener
import launch.LaunchTracker

import remote.config.ConfigResult

import trace.TraceLog
import java.nio.charset.StandardCharsets

/**
 * d is the object every callback casts and forwards to, and it may be null only where a method
 * casts to a nullable type. c selects the branch in the multi-purpose methods, and the holders of
 * the method-less interfaces read it back as the index they were built with.
 */
class a_2(@JvmField val d: Any?, @JvmField val c: Int) :
    InputConnectionCompat.OnCommitContentListener,
    ListenerSet.Event<Any?>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    ResultCallback,
    ActivityResultCallback<ActivityResult>,
    AbsRecyclerViewAdapter.OnItemSelectedListener,
    OptionPopup.ItemClickListener<Any?>,
    Dialog2.OnKeyListener,
    StreamPlayer2.VolumeListener,
    OptionDialogFragment.OptionListener,
    MomentsFragment.Listener,
    SwipeRefreshLayout.OnRefreshListener,
    BannerView.OnBannerClickListener,
    GroupMemberAdapter.MemberListener,
    GarteViaInvateDialog.Listener,
    TagAdapter2.ActionListener,
    GarmeVioListAdapter.RewardItemCallback,
    TarotCardsSettingDialog.OnSettingListener,
    AnchorAssistanceTaskMsgContent.CallInfo,
    ProgressDialog2.Host,
    FinishCallback,
    Dialog2.OnDismissListener,
    ProductDetailsResponseListener,
    i_2.a_2,
    m_2.b_2.a_2,
    LoginClient.OnCompletedListener,
    SynchronizationGuard.CriticalSection<Any?>,
    AnalyticsEventLogger,
    Deferred.DeferredHandler<CrashlyticsNativeComponent>,
    Continuation<Any?, Any?>,
    CallEventListener.Factory,
    app.link.LinkMicController.StopCallback {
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
     * The assistance task's call (restartTimer): only c == 13 takes the TaskUpLivePresenter path,
     * and every other selector treats d as a TaskWatchLivePresenter. Both paths mark the task done
     * before cancelling the timer, so the done flag is set even if cancel throws; the timer is then
     * started again, so the next beat counts from now.
     */
    fun d() {
        when (c) {
            13 -> {
                val templeTaskUp: TaskUpLivePresenter = d as TaskUpLivePresenter
                templeTaskUp.taskDone = true
                TimerManager.cancel(templeTaskUp.heartTimer)
                MainHandler.post(templeTaskUp.refreshRunnable)
            }
            else -> {
                val templeTaskWatch: TaskWatchLivePresenter = d as TaskWatchLivePresenter
                templeTaskWatch.taskDone = true
                TimerManager.cancel(templeTaskWatch.refreshTimer)
                TimerManager.schedule(templeTaskWatch.refreshTimer)
            }
        }
    }

    /**
     * The moment's option dialog has finished its work (onAction). When the fragment has a
     * listener, that listener must itself be an a_2 whose d is the profile page holding the
     * fragment, or the casts throw. The page's pending callback is taken out of the shared
     * registry before the page closes. With no listener, the fragment just reloads its moments.
     */
    override fun onCompleted() {
        val fragment: MomentsFragment = d as MomentsFragment
        val listener = fragment.listener
        if (listener != null) {
            val dispatchingListener = listener as a_2
            val host = dispatchingListener.d as AnchorProfileActivity
            val pendingId = host.callbackId
            // A pendingId of -1 is skipped, so only other ids are removed from the registry
            // singleton.
            if (pendingId != -1) {
                LifecycleCallbackRegistry.CallbackRegistryHolder.INSTANCE.remove(pendingId)
            }
            host.finish()
        } else {
            fragment.refreshList()
        }
    }

    /**
     * Routes a request's result to one of about twenty targets chosen by c. In many branches
     * position acts as a status code, and those branches act only when it equals 1. Most branches
     * pass position and result to the target's handler instead of touching the target here.
     */
    override fun onResult(position: Int, result: Any?) {
        when (c) {
            0 -> {
                val previewActivity = d as ImagePreviewActivity
                // Results that are not an Int are ignored entirely. The amount chosen in the
                // payment dialog decides how the original-image row looks.
                if (result is Int) {
                    previewActivity.updateOriginalState(result)
                }
            }
            1 -> {
                val redPacketDialog = d as RedPacketSendDialog
                // The configuration is applied on the dialog's mainHandler, so it runs in that
                // handler's turn rather than here: the levels feed the amount picker and the tags
                // the source picker.
                if (position == 1 && result is ConfigRequest.Result2) {
                    redPacketDialog.mainHandler.post {
                        redPacketDialog.amountOptions = result.items
                        redPacketDialog.sourceList = result.tags
                    }
                }
            }
            2 -> {
                val settingsActivity = d as PrivacySettingsActivity
                settingsActivity.mainHandler.post {
                    settingsActivity.dismissLoading()
                    if (position == 1) {
                        settingsActivity.onSettingsLoaded(position, result)
                    } else {
                        settingsActivity.onSettingFailed()
                    }
                }
            }
            3 -> {
                val coinListener = d as CoinDialogListener
                // The handler used belongs to the listener's activity, not to the listener itself.
                val host: PrivacySettingsActivity = coinListener.host
                host.mainHandler.post {
                    host.requestInFlight.set(false)
                    host.dismissLoading()
                    if (position == 1) {
                        host.updateLetterToggle()
                    } else {
                        host.onSettingFailed()
                    }
                }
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
                // position 1 with a ConfigResult is delivered.
                @Suppress("UNCHECKED_CAST")
                val consumer = d as Consumer<ConfigResult>?
                if (position == 1 && result is ConfigResult) {
                    consumer?.accept(result)
                }
            }
            6 -> {
                val room = d as LiveRoomView
                // The watch tip's profile answer: on the main thread a complete guide is shown as
                // the room's popup, once, and remembered as shown.
                if (position == 1 && result is NameHolder) {
                    MainHandler.post {
                        if (room.isActivityAlive()) {
                            KvStore.openDefault().edit()
                                .putBoolean(SubscriptionTipHelper.KEY_WATCH_TIP_SHOWN, true).apply()
                            room.showPopup(result)
                        }
                    }
                }
            }
            7 -> {
                val presenter = d as TaskUpLivePresenter
                // The presenter is only acted on when position is 1, result is true and its room
                // is still active. Case 8 applies the same test to the watch presenter.
                if (position == 1 && result is Boolean && result && presenter.liveRoomView.isActivityAlive()) {
                    MainHandler.post(androidx.core.widget.c_2(presenter, 27))
                }
            }
            8 -> {
                val presenter = d as TaskWatchLivePresenter
                if (position == 1 && result is Boolean && result && presenter.view.isActivityAlive()) {
                    MainHandler.post(androidx.core.widget.c_2(presenter, 28))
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
                // The callback is relayed through the main thread, so an a_2 can wrap another
                // ResultCallback and move delivery onto it.
                MainHandler.post(RelayRunnable(callback, position, result, 0))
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
                // Typed as the page itself (not BaseFra), so that loading a_2 needs no class that
                // the build may not hold.
                val fragment = d as MsgFragment
                // Nothing is stored unless position is 1 and result is a MessageTask.Result. The
                // preference key is the user id, then a one-byte separator, then a 29-byte suffix,
                // both rebuilt in place by the loops below.
                if (position == 1 && result is MessageTask.Result) {
                    val prefs = Preferences.getInstance(fragment.attachedActivity)
                    val userId = app.session.UserManager.instance.getUserId()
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
                    fragment.mainHandler.post(androidx.media3.common.util.e_2(fragment, result, 17))
                }
            }
            13 -> {
                val adController = d as RewardedAdController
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
                Log.e("a", StringBuilder().append(String(prefix, StandardCharsets.UTF_8)).append(result).toString())
                // Only a String result at position 1 replaces the ad unit id. Anything else is
                // logged and dropped.
                if (position == 1 && result is String) {
                    adController.adUnitId = result
                }
            }
            14 -> {
                val settingPresenter = d as LiveSettingPresenter
                // The setting presenter receives both values through LiveSettingUpdateTask, which
                // is posted on its own handler.
                settingPresenter.handler.post(LiveSettingUpdateTask(settingPresenter, position, result))
            }
            15 -> {
                val guide = d as BonusFilter
                // The guide's handler runs the answer: a success moves the guide to the step the
                // answer names, anything else ends it.
                val step = if (result is Int) result else -1
                guide.handler.post(ActionTask(guide, null, step, result, position))
            }
            16 -> {
                val requestHelper = d as ChatRequestHelper
                // The helper's mainHandler hands the answer to the panel that shows the results.
                requestHelper.mainHandler.post(MainThreadTask(requestHelper, position, result, 13))
            }
            17 -> {
                val stateListener = d as app.aitools.events.PresenterStateListener
                val presenter = stateListener.presenter
                // The answer is taken on the presenter's handler: the next request may go out, and
                // an accepted answer solves the puzzle.
                presenter.mainHandler.post {
                    presenter.busyFlag.set(false)
                    if (position == 1) {
                        stateListener.onStateChanged(true)
                    }
                }
            }
            18 -> {
                val nineRoomLevelDialog = d as NineRoomLevelDialog
                nineRoomLevelDialog.mainHandler.post {
                    if (position == 1 && result is List<*> && result.isNotEmpty()) {
                        val label = result[0] as CallbackLabel
                        nineRoomLevelDialog.tagLabel.setAppText(label.text)
                        nineRoomLevelDialog.tagRow.visibility = View.VISIBLE
                    }
                }
            }
            19 -> {
                val studioGamePresenter = d as StudioGamePresenter
                // A team that was taken reloads the game list; a refusal shows its message.
                if (position == 1) {
                    studioGamePresenter.handler.post { studioGamePresenter.refreshGameList() }
                } else {
                    studioGamePresenter.handler.post(
                        androidx.media3.common.util.d_2(studioGamePresenter, position, result as? String, 17))
                }
            }
            20 -> {
                val pendantPresenter = d as TreasurePendantPresenter
                // obtainMessage(201) presets what on a pooled Message. position travels in arg1
                // and result in obj.
                val extra = pendantPresenter.mainHandler.obtainMessage(201)
                extra.arg1 = position
                extra.obj = result
                pendantPresenter.mainHandler.sendMessage(extra)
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
                // The purchase is over either way: the loading bar goes and the dialog may be
                // closed again; a bought episode closes it.
                episodesDialog.uiHandler.post {
                    episodesDialog.loadingBar.visibility = View.GONE
                    (episodesDialog.getWindow2() as WindowHelper).setCancelable(true)
                    if (position == 1) {
                        episodesDialog.dismiss()
                    }
                }
            }
            23 -> {
                val watchTogetherDialog = d as PayWatchTogetherDialog
                watchTogetherDialog.uiHandler.post {
                    if (position == 1) {
                        watchTogetherDialog.listener?.onFinish()
                        watchTogetherDialog.dismiss()
                    }
                }
            }
            24 -> {
                val fragment = d as ArticleListFragment
                fragment.mainHandler.post {
                    fragment.progressBar.visibility = View.GONE
                    if (position == 1 && result is SettingsRequest.SettingsResult) {
                        fragment.adapter.items.clear()
                        fragment.adapter.items.addAll(result.items)
                        fragment.adapter.notifyDataSetChanged()
                    }
                }
            }
            25 -> {
                val optionFragment = d as OptionDialogFragment
                // This branch queues on the main thread rather than on a handler of the fragment.
                MainHandler.post {
                    if (position == 1) {
                        optionFragment.listener?.onCompleted()
                        optionFragment.dismiss()
                    }
                }
            }
            26 -> {
                val fragment = d as BaseFra
                // Nothing is stored unless position is 1. The preference key is the user id, then
                // a one-byte separator, then a 29-byte suffix, both rebuilt in place by the loops
                // below; the value is the time of this answer.
                if (position == 1) {
                    val prefs = Preferences.getInstance(fragment.attachedActivity)
                    val userId = app.session.UserManager.instance.getUserId()
                    val builder = StringBuilder().append(userId)
                    // xor-decode the obfuscated key parts
                    val separator = byteArrayOf(-45)
                    val separatorKey = byteArrayOf(-116, -23)
                    var index = 0
                    var keyIndex = 0
                    while (index < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0
                        }
                        separator[index] = (separator[index].toInt() xor separatorKey[keyIndex].toInt()).toByte()
                        index++
                        keyIndex++
                    }
                    val withSeparator = builder.append(String(separator, StandardCharsets.UTF_8))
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
                    prefs.putLong(withSeparator.append(String(suffix, StandardCharsets.UTF_8)).toString(),
                        System.currentTimeMillis())
                }
            }
            27 -> {
                // b_2's case 8 is the bonus dialog's claim answer, so the page posted there is the
                // bonus dialog.
                val homeFragment = d as BonusDialog
                // Only position is passed on, and result is dropped in this branch.
                MainHandler.post(androidx.core.content.res.b_2(homeFragment, position, 8))
            }
            28 -> {
                // The page of invites that asks with 28 (d_2's case 27 shows its answer).
                val fragment = d as PrivateGiftFragment
                fragment.mainHandler.post(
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
     * The pulled stream's volume (onStatus): the tag and level are wrapped in a runnable and given
     * to the engine's postCommand rather than being handled here; the engine then reports them with
     * the baseline it measures against.
     */
    override fun onVolumeLevel(tag: String?, level: Int) {
        val engine = d as ZegoLiveEngine
        engine.postCommand { engine.sendRemoteAudioVolume(tag, level, engine.getVolumeBaseLine()) }
    }

    /**
     * Only key code 4, KEYCODE_BACK, with a repeat count of 0 dismisses the fragment and consumes
     * the event. Auto-repeats and other keys return false so default handling continues.
     */
    override fun onKey(dialog: Dialog2, keyCode: Int, keyEvent: KeyEvent): Boolean {
        val dialogFragment: LMDialogFragmentProxy = d as app.dialog3.VideoPlayerDialog
        if (keyCode != 4 || keyEvent.repeatCount != 0) {
            return false
        }
        dialogFragment.dismiss()
        return true
    }

    /**
     * A c of 0 expects a BubbleListActivity, and any other c expects a NoteChatListActivity. Both
     * branches ignore results that are not RESULT_OK (-1) or that carry no Intent.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (c) {
            0 -> {
                val bubbleListActivity = d as BubbleListActivity
                if (result.getResultCode() == -1) {
                    val data: Intent? = result.getData()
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
                            bubbleListActivity.lastId = BubbleListActivity.INITIAL_PAGE.toLong()
                            bubbleListActivity.hasMore = true
                            bubbleListActivity.loadBubbles()
                        }
                    }
                }
            }
            else -> {
                val noteChatListActivity = d as NoteChatListActivity
                if (result.getResultCode() == -1) {
                    val data: Intent? = result.getData()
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
                            val bubbleDetailBean = noteChatListActivity.bubbleDetail
                            // Without loaded bubble detail the new status is dropped, and no
                            // refresh happens.
                            if (bubbleDetailBean != null) {
                                bubbleDetailBean.status = intExtra2
                                noteChatListActivity.updateFreeCountText()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A tapped card's cover is ready (onBitmapReady): its live room opens with a clone whose cover
     * is cleared, so the original item keeps its cover, and the bitmap is passed separately. A null
     * item makes the call do nothing.
     */
    override fun onItemSelected(item: GameItem?, bitmap: Bitmap?, index: Int) {
        val fragment = d as HomeStaggeredFragment
        if (item != null) {
            val copy = item.clone()
            copy.coverPath = null
            // The result id is registered for this fragment with the live entry callback before
            // the room opens.
            val priority = EnterSourceManager.Holder.INSTANCE.getEnterSource(fragment, LiveEntryProvider.INSTANCE)
            LiveRoomFragment.startLiveRoomWithExtraDataForResult(fragment.getContext(), copy, fragment.presenter,
                bitmap, 85, -1, 0, 0, 0, null, priority)
        }
    }

    /**
     * The gift's images are prepared: the player's final step, held in d, runs now. A fixed
     * 8-byte trace message, rebuilt by XOR, is written under LaunchTracker's tag before the
     * stored Runnable runs, so the trace entry precedes the work.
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
     * Every pull-to-refresh requests page 1 of the label sub-party list again, past the cache.
     */
    override fun onRefresh() {
        val labelSubPartyCommonFragment = d as LabelSubPartyCommonFragment
        labelSubPartyCommonFragment.loadPage(1, 2)
    }

    /**
     * A click on a non-Item still closes the popup without changing the selection. For an Item,
     * the label is shown and its level is kept for the send in the same step.
     */
    override fun onItemClick(item: Any?) {
        val redPacketDialog = d as RedPacketSendDialog
        if (item is ConfigRequest.Item) {
            redPacketDialog.secondPickerLabel.setText(item.text)
            redPacketDialog.sendMode = item.level
        }
        redPacketDialog.picker.dismiss()
    }

    /**
     * The same CallEventListener instance is returned for every call and the call argument is
     * ignored, so one listener receives events from all calls this factory serves.
     */
    override fun create(call: NetworkCall): CallEventListener {
        return d as CallEventListener
    }

    /**
     * A dismissal is reported as a cancel. The dialog is wrapped in DialogInterfaceAdapter so that
     * a plain DialogInterface.OnCancelListener can receive it, and a null d means nothing happens.
     */
    override fun onDismiss(dialog: Dialog2) {
        val listener = d as DialogInterface.OnCancelListener?
        listener?.onCancel(DialogInterfaceAdapter(dialog))
    }

    /**
     * A null message is reported as what 1 on the runnable's handler. A real message is processed
     * directly in this call. (DBRunnable.Callback is not on the list above while the letter
     * classes it needs do not compile with the rest.)
     */
    fun onMsg(letterMsg: LetterMsg?) {
        val dBRunnable = d as DBRunnable
        if (letterMsg == null) {
            dBRunnable.handler.sendEmptyMessage(1)
        } else {
            dBRunnable.process(letterMsg)
        }
    }

    /**
     * c is both reported and used to choose the event id: 16 maps to 15208, and every other
     * selector maps to 15210.
     */
    fun onClick() {
        val videoFragment = d as VideoFragment
        VideoReporter.reportOption(videoFragment, this.c)
        val eventId = if (c == 16) 15208 else 15210
        Analytics.report(eventId, "")
    }

    /**
     * Response code 0, BillingResponseCode.OK, builds one ProductInfo per product and hands the
     * list to onProducts. Any other code goes to onError with that code and no list. A null
     * product list still yields onProducts with an empty list.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>,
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

    override fun onDefaultDisplayChanged(display: Display) {
        // Like the one-line bridges below, this casts d to the owner type and passes the callback
        // argument to that type's static method.
        m_2.a(d as m_2?, display)
    }

    fun onRemoteConfigUpdateFinished(config: AFd1dSDK) {
        // The served AppsFlyer keeps AFa1eSDK package-private (and AFd1bSDK, the listener type, is
        // an enum there), so the owner's step is reached by name.
        val owner = Class.forName("com.appsflyer.internal.AFa1eSDK")
        val step = owner.getDeclaredMethod("f", owner, AFd1dSDK::class.java)
        step.isAccessible = true
        step.invoke(null, d, config)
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

    fun onClose() {}
    override fun onCompleted(result: LoginClient.Result) {
        // The login result is handed on with the LoginFragment held in d, through the served SDK's
        // own step, which it keeps private.
        val step = LoginFragment::class.java.getDeclaredMethod(
            "onCreate\$lambda-0", LoginFragment::class.java, LoginClient.Result::class.java)
        step.isAccessible = true
        step.invoke(null, d as LoginFragment?, result)
    }

    /**
     * The host's links stopped for the ranked PK entry of the room menu held in d (c is the PK
     * state): the ranked PK is reset and its panel closed, as the menu does when no match runs.
     */
    override fun onStopped() {
        val presenter = d as app.livechat.LiveRoomMenuPresenter
        presenter.host.nortaLioPresenter?.reset()
        presenter.host.showNortaLio(false)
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
