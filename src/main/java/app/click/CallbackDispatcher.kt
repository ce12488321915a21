/*
 * Adapts one result-callback interface to many unrelated receivers. Each CallbackDispatcher is
 * built with a receiver object and an integer kind, and onResult switches on that kind to cast the
 * receiver to the one concrete type expected for it. Most branches do not handle the result
 * themselves: they post a task carrying the receiver, the code and the data to the receiver's
 * handler or to MainHandler. The branches that check results inline treat code 1 with a payload of
 * the expected type as success. The receiver and kind must be paired correctly, because a receiver
 * of the wrong type makes the cast at the top of its branch throw ClassCastException.
 */
package app.click

import android.content.Context
import app.aimode.model.AiModelRequest
import app.async.MainHandler
import app.battle.RendaBexControl
import app.callbacks.UnionLiveController
import app.chat.util.ChatUtils
import app.chat7.PageRange
import app.chat9.ActionRunnable
import app.chat9.AnchorDialogController
import app.checklist.NetworkBanner
import app.checklist.RemoteConfig
import app.checklist.TopicListHandler
import app.dialogs2.ChatRequestHelper
import app.dialogs2.RequestSender
import app.welvilio.UserRankRequest
import app.jobs.UiJob
import app.legion.ui.LegionGroupManager
import app.letter.ui.GiftDialog
import app.live.room.BaseActivity
import app.live.ui2.CoinDialogListener
import app.live.ui2.DispatchTask
import app.media2.ResultCallback
import app.net.request9.StatusResult
import app.network.FeedbackActivity
import app.network.FeedbackReporter
import app.obvidex.PlayClickListener
import legion.request.CountRequest
import app.request10.ChargeRequest
import app.res.ResourceProvider
import app.content.MainThreadTask as ResultDispatcher
import app.score.ScoreReporter
import app.session.TagSelectActivity
import app.session.UserManager
import app.profile.SignedParamsRequest as StatusRequest
import strings.StringTables
import app.support2.Preferences
import app.tasks.ResultTask
import app.ui4.ErrorResultCallback
import app.util.AppUtils
import app.util.CryptoTables
import callback.PairConsumer
import com.beldetia.common.util.NetworkUtil
import com.beldetia.legion.fragment.LegionShareFragment
import com.beldetia.letter.view.emoji.anchoremoji.AnchorEmojiListRequest
import com.beldetia.letter.view.emoji.anchoremoji.AnchorExclusiveEmojiGridView
import com.beldetia.live.activity.dialog.DateUtils
import com.beldetia.live.activity.dialog.UploadCoverDialog
import com.beldetia.live.boost.uplive.BoostController
import com.beldetia.user.dialog.UserHideStatusDialog
import com.beldetia.user.fra.BaseFra
import com.beldetia.user.h5.HomeWebViewFragment
import com.galvatix.video.chat.gift_v2.giftset.SendGiftSetDialog
import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeHistoryListFragment
import com.galvatix.video.chat.presenter.nineroomtype.NineRoomLevelDialog
import com.galvatix.video.chat.presenter.nineroomtype.UpdateVideoInfoDialog
import com.galvatix.video.chat.presenter.studio.StudioGamePresenter
import com.live.lmaimode.dialog.AIEndLiveDialog
import com.misatec.fragment.CallChatFragment
import com.melvono.dialog.BuyEpisodesDialog
import com.melvono.dialog.PayWatchTogetherDialog
import com.melvono.fragment.EllatiaPlayerFragment
import com.plusme.live.R
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.util.Objects

/**
 * Routes a request result to the receiver held in [target]; [kind] selects how it is handled.
 */
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : ResultCallback {
    /**
     * Called with a result code and an untyped payload. Only code 1 is treated as success where a
     * branch checks it, and several branches ignore the code and test only the payload type.
     */
    override fun onResult(
        code: Int,
        data: Any?
    ) {
        // The else branch catches every kind outside 0 to 28, including negative values, so any
        // unexpected kind is routed to the PlayClickListener handling at the bottom.
        when (kind) {
            0 -> {
                val callback = this.target as ErrorResultCallback<Any?>
                Objects.toString(data)
                // The type check also rejects null. For example, code 0 gives onFailure(0,
                // message), while code 1 with a RankResult goes on to the rank test.
                if (code != 1 || data == null || data !is UserRankRequest.RankResult) {
                    callback.onFailure(code, ResourceProvider.getInstance()
                        .getString(R.string.bnw))
                } else if (data.rank == 1) {
                    callback.onSuccess(data)
                } else {
                    // A rank other than 1 is reported as a failure whose code is the rank itself,
                    // so code 1 with rank 3 gives onFailure(3, message).
                    callback.onFailure(data.rank, ResourceProvider.getInstance()
                        .getString(R.string.bnw))
                }
            }

            1 -> {
                // Only the mainHandler of the BaseActivity type is needed here, so the result is
                // handed to a task on that handler rather than processed on the calling thread.
                val fra: BaseActivity = this.target as TagSelectActivity
                val tag = TagSelectActivity.TAG
                fra.mainHandler.post(ResultDispatcher(fra, code, data, 0))
            }

            2 -> {
                // The receiver is a plain function taking a RemoteConfig, and it is invoked
                // directly rather than posted.
                @Suppress("UNCHECKED_CAST")
                val onResult = this.target as (RemoteConfig) -> Unit
                val banner = NetworkBanner
                val message = byteArrayOf()
                val messageKey = byteArrayOf(21, 44)
                var index = 0
                var keyIndex = 0
                // The key byte is chosen by position modulo two (keyIndex wraps back to 0 at 2),
                // and each message byte is XORed with it in place before being turned into UTF-8
                // text.
                while (index < message.size) {
                    if (keyIndex >= 2) {
                        keyIndex = 0
                    }
                    message[index] = (message[index].toInt() xor messageKey[keyIndex].toInt()).toByte()
                    index++
                    keyIndex++
                }
                // The log line is written for every result, failed ones included, with the code
                // appended.
                banner.log(
                    StringBuilder().append(String(message, StandardCharsets.UTF_8)).append(code).toString()
                )
                // A failed or mistyped result returns without calling the function, so the caller
                // gets no notice of failure.
                if (code != 1 || data == null || data !is RemoteConfig) {
                    return
                }
                // pendingInfo works as a once-only guard. Only the first successful RemoteConfig
                // is stored and delivered, and later successes are dropped while it is still set.
                if (NetworkBanner.pendingInfo == null) {
                    NetworkBanner.pendingInfo = data
                    onResult.invoke(data)
                }
            }

            3 -> {
                val activity: FeedbackActivity = this.target as FeedbackActivity
                val state = FeedbackActivity.DEFAULT_CODE
                val codec = StringTables.codec
                // A toast with the code appended is shown before the result is checked, so it
                // appears on success and on failure.
                activity.showToast(codec.decode(byteArrayOf(), byteArrayOf()) + code)
                if (code != 1 || data == null || data !is RemoteConfig) {
                    FeedbackReporter.report()
                    // The failure message depends on connectivity. A retry is attempted only when
                    // the network is available.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        activity.showToast(codec.decode(byteArrayOf(), byteArrayOf()))
                    } else {
                        activity.showToast(codec.decode(byteArrayOf(), byteArrayOf()))
                        // No new info request is started for an activity that is already
                        // finishing. TopicListHandler wraps the activity to receive the retried
                        // result.
                        if (!activity.isFinishing()) {
                            NetworkBanner.requestInfo(TopicListHandler(activity))
                        }
                    }
                } else {
                    // On success the rules carried by the RemoteConfig start the log upload.
                    activity.startLogUpload(data.rules)
                }
            }

            4 -> {
                val listener = this.target as CoinDialogListener
                // The listener's host activity supplies the handler. The payload is not forwarded,
                // only the code.
                val host: BaseActivity = listener.host
                val i = 1
                host.mainHandler.post(DispatchTask(listener, code, i))
            }

            5 -> {
                val runnable = this.target as GiftDialog
                runnable.handler.post(ResultDispatcher(runnable, code, data, 2))
            }

            6 -> {
                val rendaBexControl = this.target as RendaBexControl
                val tag2 = RendaBexControl.logTag
                // The callback code is ignored here. Only a String payload is parsed as JSON, and
                // any other payload returns silently.
                if (data !is String) {
                    return
                }
                try {
                    val json = JSONObject(data)
                    val codec = CryptoTables.tableL
                    // optInt yields 0 when the field is missing or not numeric, and this status
                    // replaces the callback's code in the posted task.
                    val status = json.optInt(codec.decode(byteArrayOf(), byteArrayOf(-128, -63)))
                    val inner = json.optJSONObject(codec.decode(byteArrayOf(), byteArrayOf()))
                    // The message falls back to "" both when the nested object is absent and when
                    // its field is missing.
                    val msg = if (inner != null) {
                        inner.optString(codec.decode(byteArrayOf(), byteArrayOf()), "")
                    } else {
                        ""
                    }
                    MainHandler.post(ResultDispatcher(rendaBexControl, status, msg, 5))
                } catch (e: JSONException) {
                    // Malformed JSON is only printed, and nothing is posted to the receiver in
                    // that case.
                    e.printStackTrace()
                }
            }

            7 -> {
                val groupBuyListener = this.target as ResultCallback?
                val manager = LegionGroupManager
                // A null receiver is allowed for this kind and silently drops the result.
                // Otherwise code and data are forwarded unchanged to the receiving ResultCallback.
                if (groupBuyListener != null) {
                    groupBuyListener.onResult(code, data)
                }
            }

            8 -> {
                val context = this.target as Context
                val tag = LegionShareFragment.TAG
                if (code != 1 || data !is CountRequest.CountResult) {
                    return
                }
                // Only counts 2 and 3 record anything. For example, count 2 writes the timestamp,
                // while counts 1 or 4 leave preferences untouched.
                if (data.count == 2 || data.count == 3) {
                    val preferences = Preferences.getInstance(context)
                    val token = UserManager.instance.token
                    // Wall-clock milliseconds are stored as the value.
                    val time: Long = System.currentTimeMillis()
                    val builder = StringBuilder().append(token)
                    val separator = byteArrayOf(27)
                    val separatorKey = byteArrayOf(68, 39)
                    var index = 0
                    var keyIndex = 0
                    while (index < separator.size) {
                        if (keyIndex >= 2) {
                            keyIndex = 0
                        }
                        separator[index] = (separator[index].toInt() xor separatorKey[keyIndex].toInt()).toByte()
                        index++
                        keyIndex++
                    }
                    val builder1 = builder.append(String(separator, StandardCharsets.UTF_8))
                    val suffix = byteArrayOf()
                    val suffixKey = byteArrayOf(107, 19)
                    var suffixIndex = 0
                    var suffixKeyIndex = 0
                    while (suffixIndex < suffix.size) {
                        if (suffixKeyIndex >= 2) {
                            suffixKeyIndex = 0
                        }
                        suffix[suffixIndex] = (suffix[suffixIndex].toInt() xor suffixKey[suffixKeyIndex].toInt()).toByte()
                        suffixIndex++
                        suffixKeyIndex++
                    }
                    // The preference key starts with the current user's token, so different tokens
                    // write to different keys.
                    preferences.putLong(builder1.append(String(suffix, StandardCharsets.UTF_8)).toString(), time)
                }
            }

            9 -> {
                val grid = this.target as AnchorExclusiveEmojiGridView
                // The loading flag is cleared on every result, failed ones included, before the
                // result is checked.
                grid.loading = false
                if (code != 1 || data !is AnchorEmojiListRequest.ParseResult) {
                    return
                }
                // Only a successful ParseResult reaches the grid's handler, as a task built from
                // the grid, the result and 16.
                grid.handler.post(androidx.media3.common.util.e_2(grid, data, 16))
            }

            10 -> {
                val reporter = this.target as ScoreReporter
                val tag3 = ScoreReporter.DEFAULT_TYPE
                // The code is not checked. Any ChargeRequest.Response is delivered, and a null
                // listener makes this a no-op.
                if (data !is ChargeRequest.Response) {
                    return
                }
                reporter.listener?.onResults(data.items)
            }

            11 -> {
                @Suppress("UNCHECKED_CAST")
                val pairConsumer = this.target as PairConsumer<Any?, StatusResult?>
                val tag4 = DateUtils.dateFormat
                // Failure always reports false with no result. Success passes on the result's own
                // success flag, so code 1 can still report false.
                if (code != 1 || data !is StatusResult) {
                    pairConsumer.accept(false, null)
                } else {
                    pairConsumer.accept(data.success, data)
                }
            }

            12 -> {
                val dialog = this.target as UploadCoverDialog
                // Unlike most kinds, this one posts through MainHandler.post2 rather than a
                // handler owned by the receiver.
                MainHandler.post2(androidx.media3.exoplayer.drm.j_2(dialog, code, data, 7))
            }

            13 -> {
                val controller = this.target as BoostController
                // The code is ignored, and only a PageRange payload is posted to the controller's
                // handler.
                if (data !is PageRange) {
                    return
                }
                controller.handler.post(androidx.browser.trusted.d_2(controller, data, 22))
            }

            14 -> {
                val controller2 = this.target as AnchorDialogController
                val codec = ChatUtils.codec
                // Every result is logged together with the controller's userId, senderName and
                // roomId, whatever the code.
                AppUtils.logInfo(
                    codec.decode(byteArrayOf(), byteArrayOf()) + code
                            + codec.decode(byteArrayOf(), byteArrayOf())
                            + data + codec.decode(byteArrayOf(), byteArrayOf()) + controller2.userId
                            + codec.decode(byteArrayOf(), byteArrayOf()) + controller2.senderName
                            + codec.decode(byteArrayOf(), byteArrayOf())
                            + controller2.roomId
                )
                if (code == 1) {
                    // The status is stored only while the controller is following and the payload
                    // is a ResultCode.
                    if (controller2.isFollowing && data is StatusRequest.ResultCode) {
                        val info3 = UserManager.instance
                        // Negative codes are clamped to 0, so -5 is stored as 0 and 3 stays 3.
                        val status = Math.max(data.code, 0)
                        // The shared statusInfo is written while holding the UserManager
                        // instance's monitor.
                        synchronized(info3) {
                            info3.statusInfo.state = status
                        }
                    }
                } else if (data is String) {
                    var symbolName: String
                    try {
                        val json = JSONObject(data)
                        val name = byteArrayOf()
                        val nameKey = byteArrayOf(37, -61)
                        var index = 0
                        var keyIndex = 0
                        while (index < name.size) {
                            if (keyIndex >= 2) {
                                keyIndex = 0
                            }
                            name[index] = (name[index].toInt() xor nameKey[keyIndex].toInt()).toByte()
                            index++
                            keyIndex++
                        }
                        symbolName = json.optString(String(name, StandardCharsets.UTF_8))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // Malformed JSON still leads to an ActionRunnable being posted, with "" as
                        // the name.
                        symbolName = ""
                    }
                    controller2.handler.post(ActionRunnable(symbolName, 0))
                }
            }

            15 -> {
                // Kinds 15 through 24 pass the raw code and data to a task on the receiver's
                // handler. The trailing numbers differ per kind and are forwarded unchanged.
                val dialog2 = this.target as UserHideStatusDialog
                dialog2.handler.post(ResultDispatcher(dialog2, code, data, 9))
            }

            16 -> {
                val fra2 = this.target as HomeWebViewFragment
                fra2.handler.post(ResultDispatcher(fra2, code, data, 10))
            }

            17 -> {
                val runnable2 = this.target as SendGiftSetDialog
                runnable2.mainHandler.post(ResultDispatcher(runnable2, code, data, 11))
            }

            18 -> {
                val requestSender = this.target as RequestSender
                requestSender.mainHandler.post(ResultDispatcher(requestSender, code, data, 12))
            }

            19 -> {
                val helper = this.target as ChatRequestHelper
                helper.mainHandler.post(androidx.media3.common.util.d_2(helper, code, data, 13))
            }

            20 -> {
                val controller3 = this.target as UnionLiveController
                // The handler is nullable here, so a missing handler drops the result. ResultTask
                // receives the data and controller but not the code.
                controller3.mainHandler?.post(ResultTask(data, controller3, 3))
            }

            21 -> {
                val fra3: BaseFra = this.target as AnniversaryCakeHistoryListFragment
                val tag7 = AnniversaryCakeHistoryListFragment.TAG
                fra3.mainHandler.post(ResultDispatcher(fra3, code, data, 16))
            }

            22 -> {
                val runnable3 = this.target as NineRoomLevelDialog
                runnable3.handler.post(androidx.media3.common.util.d_2(runnable3, code, data, 15))
            }

            23 -> {
                val runnable4 = this.target as UpdateVideoInfoDialog
                // This dialog's handler is also nullable, and the post is skipped when it is null.
                runnable4.handler?.post(ResultDispatcher(runnable4, code, data, 18))
            }

            24 -> {
                val presenter = this.target as StudioGamePresenter
                presenter.handler.post(ResultDispatcher(presenter, code, data, 19))
            }

            25 -> {
                val dialog3 = this.target as AIEndLiveDialog
                val tag8 = AIEndLiveDialog.initialState
                // On failure the model list is replaced with an empty list, while any earlier
                // modelConfig is left in place.
                if (code != 1 || data !is AiModelRequest.AiModelResult) {
                    dialog3.modelList = ArrayList()
                } else {
                    dialog3.modelConfig = data.info
                    dialog3.modelList = data.items
                }
                // The UiJob is posted on both paths, so the dialog is refreshed after failures
                // too.
                MainHandler.post(UiJob(dialog3, 13))
            }

            26 -> {
                val fra4: BaseFra = this.target as CallChatFragment
                val tag9 = CallChatFragment.USER_INFO_ARG
                fra4.mainHandler.post(androidx.media3.common.util.d_2(fra4, code, data, 19))
            }

            27 -> {
                val runnable5 = this.target as BuyEpisodesDialog
                // Only the code is passed on, and the payload is not forwarded to the dialog.
                runnable5.uiHandler.post(androidx.core.content.res.b_2(runnable5, code, 7))
            }

            28 -> {
                val runnable6 = this.target as PayWatchTogetherDialog
                runnable6.uiHandler.post(androidx.media3.exoplayer.drm.j_2(runnable6, code, data, 20))
            }

            else -> {
                val listener2 = this.target as PlayClickListener
                // The listener's playerFragment supplies the handler, while the task itself is
                // built around the listener with the value 24.
                val playerFragment: BaseFra = listener2.playerFragment
                val tag10 = EllatiaPlayerFragment.DEFAULT_VALUE
                playerFragment.mainHandler.post(ResultDispatcher(listener2, code, data, 24))
            }
        }
    }
}
