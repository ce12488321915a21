/*
 * Routes one result callback to one of many receivers, chosen by the integer kind given at
 * construction. onResult casts target to the type that kind expects. It then either handles the
 * result in place, by parsing JSON, updating user or preference state or filling fields, or hands
 * code and result to a Handler or executor so the receiver's work runs there. Branches that
 * inspect code treat 1 as success. The longer branches live in private handle* methods, one per
 * kind, and xorDecode builds the strings used as JSON keys and check messages.
 */
package app.click

import android.os.Handler
import androidx.core.content.res.b_2
import androidx.core.util.Consumer
import androidx.core.widget.c_2
import androidx.media3.common.util.d_2
import androidx.media3.exoplayer.analytics.k_2
import androidx.media3.exoplayer.drm.j_2
import app.aimode.ui.CustomStyleTestResultRunnable
import app.aitools.events.PresenterStateListener
import anchor.subscribe.pay.SubscriptionTask
import app.async.AsyncExecutors
import app.async.MainHandler
import app.attribute.DispatchRunnable
import app.bag.BagGoodsFragment
import app.battle.RendaBexDissmissLiveControl
import events.EventHub
import rendabex.CallTimer
import app.data2.ResultData
import app.content.MainThreadTask
import app.core3.AppManager
import app.dialog2.RecommendFollowActivity
import app.dialogs2.ChatRequestHelper
import app.event.RuleCallback
import app.event.RuleParser
import app.event.TaskNotifyManager
import app.events.ActivityHost
import app.welvilio.IntimateInfoRequest
import app.gallery2.ImageGridActivity
import app.gift.giftset.CountdownManager
import app.gift.giftset.CountdownRequest
import app.live.callback2.ConfigApplyTask
import app.live.room.BaseActivity
import app.livechat.LiveRoomFragment3
import app.main.MainActivity
import app.media2.ResultCallback
import app.model.invite.InviteInfo
import app.publish.DynamicPublishActivity
import app.syverio.NortaLioSession
import follow.request.SimpleRequest
import app.res.ResourceProvider
import app.session.UserManager
import app.share.LivePrepareFragment
import app.startup3.StartupConfig
import app.support2.Preferences
import app.thread.BackgroundExecutor
import app.thread.HandlerExecutor
import media.loader.ResourceManager
import app.ui4.ErrorResultCallback
import app.util.CryptoTables
import banner.task.BannerRequest
import com.app.immsg.bean.RendaBexDissmissData
import com.applovin.exoplayer2.a.l_2
import com.beldetia.legion.fragment.LegionShareFragment
import com.beldetia.user.dialog.UserHideStatusDialog
import com.beldetia.user.fra.BaseFra
import com.beldetia.user.lib_zxing.view.QRCodeImageFrg
import com.beldetia.user.skit.HomeTabSkitFragment
import com.galvatix.video.chat.presenter.nineroomtype.NineRoomLevelDialog
import com.live.lmaimode.dialog.AICustomStyleTestDialog
import com.live.lmaimode.dialog.AIUploadModelDialog
import com.misatec.manager.tips.ChatCallTipsManager
import com.melvono.dialog.SkitAudienceListDialog
import com.melvono.fragment.EllatiaPlayerFragment
import com.melvono.fragment.PlayleyUserShareListFragment
import com.plusme.live.R
import java.nio.charset.StandardCharsets
import java.util.LinkedList
import java.util.Objects
import kotlin.jvm.internal.Intrinsics
import org.json.JSONException
import org.json.JSONObject

/**
 * target is stored untyped and cast inside each branch, so a kind paired with the wrong target
 * type fails with ClassCastException when a result arrives, not when the dispatcher is built.
 */
class CallbackDispatcher2(val target: Any?, val kind: Int) : ResultCallback {

    // Decodes a string by XOR-ing the first count bytes of data with the repeating key.
    private fun xorDecode(data: ByteArray, key: ByteArray, count: Int): String {
        // i walks data and j walks key; the two indexes advance together but j wraps on its own.
        var i = 0
        var j = 0
        // count is clamped to data.size, so a count larger than the array never reads past its
        // end.
        while (i < minOf(count, data.size)) {
            // Resetting j makes the key repeat, e.g. 5 data bytes with a 2-byte key use key
            // indexes 0, 1, 0, 1, 0.
            if (j >= key.size) {
                j = 0
            }
            // The array passed in is overwritten in place, so after the call the caller's data
            // holds the decoded bytes.
            data[i] = (data[i].toInt() xor key[j].toInt()).toByte()
            i++
            j++
        }
        // The whole array is decoded as UTF-8, including any bytes past count that the loop left
        // untouched.
        return String(data, StandardCharsets.UTF_8)
    }

    /**
     * kind never changes after construction, so every call on one instance takes the same branch
     * of this when.
     */
    override fun onResult(code: Int, result: Any?) {
        when (kind) {
            0 -> {
                val cb = target as ErrorResultCallback<Any?>
                // Throws before any work is done if the callback is null.
                Intrinsics.checkNotNullParameter(cb, xorDecode(byteArrayOf(), byteArrayOf(97, -1), 10))
                Objects.toString(result)
                val ok = code == 1
                // Only a successful IntimateInfo gets level handling; any other result falls
                // through to the generic failure below, with the original code passed on.
                if (ok && result != null && result is IntimateInfoRequest.IntimateInfo) {
                    val um = UserManager.INSTANCE
                    // The score is saved before the level is checked, so it is stored even when
                    // failure is reported.
                    um.setLevel((result as IntimateInfoRequest.IntimateInfo).score)
                    // Level 1 is the only value that reports success.
                    if ((result as IntimateInfoRequest.IntimateInfo).level == 1) {
                        cb.onSuccess(result)
                        return
                    }
                    val level1 = (result as IntimateInfoRequest.IntimateInfo).level
                    val resId: Int
                    // Levels 0, 1000 and 1001 get their own messages and any other level gets the
                    // generic one; for example, level 1000 leads to onFailure(1000, text of cjw).
                    if (level1 == 0) {
                        resId = R.string.cle
                    } else if (level1 == 1000) {
                        resId = R.string.cjw
                    } else if (level1 == 1001) {
                        resId = R.string.cjt
                    } else {
                        resId = R.string.bnw
                    }
                    val msg = ResourceProvider.getInstance().getString(resId)
                    // The failure code passed on here is the level from the result, not the
                    // callback's code.
                    cb.onFailure(level1, msg)
                    return
                }
                cb.onFailure(code, ResourceProvider.getInstance().getString(R.string.bnw))
            }
            1 -> {
                val cb = target as DynamicPublishActivity
                val ok = code == 1
                if (ok && result != null && result is SimpleRequest.Result2) {
                    // multiSelect becomes true only when count is exactly 1; on failure or another
                    // result type it is left as it was.
                    cb.multiSelect = (result as SimpleRequest.Result2).count == 1
                }
            }
            2 -> {
                val cb = target as ImageGridActivity
                // The Int is used whatever the code is.
                if (result is Int) {
                    val prefs = Preferences.getInstance(AppManager.application)
                    // The value is stored under the current user's token as the preference key, so
                    // each user has a separate entry.
                    prefs.putInt(UserManager.INSTANCE.getToken(), result)
                    cb.updateSelectionView(result)
                    val bus = EventHub.getDefault()
                    // The posted flag is result > 0, e.g. 3 gives true and 0 gives false.
                    bus.post(ActivityHost(result > 0))
                }
            }
            3 -> {
                val cb = target as RecommendFollowActivity
                // eventType is 0 when result is not a String, when parsing throws, or when the
                // nested object is missing; it is 200 when the object exists but lacks the int
                // key.
                val eventType = try {
                    if (result is String) {
                        JSONObject(result).optJSONObject(xorDecode(byteArrayOf(), byteArrayOf(117, 122), 4))?.optInt(
                            xorDecode(byteArrayOf(), byteArrayOf(-71, 87), 6), 200
                        ) ?: 0
                    } else 0
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
                // The parsed eventType and the raw result are both handed over on the activity's
                // UI thread.
                cb.runOnUiThread(j_2(cb, eventType, result, 1))
            }
            4 -> {
                val cb = target as RuleCallback?
                if (code == 1 && result != null && result is String) {
                    // The three lists are replaced with fresh LinkedLists before parsing, so
                    // entries collected below start from empty.
                    val parser = RuleParser(result)
                    parser.entries = LinkedList()
                    parser.dataRules = LinkedList()
                    parser.actionRecords = LinkedList()
                    try {
                        // A JSONException here skips every item, but the tag store and task
                        // submission after the outer catch still run.
                        val obj = JSONObject(parser.name)
                        parser.tag = obj.getString(xorDecode(byteArrayOf(), byteArrayOf(-87, -25), 3))
                        val arrayKey = byteArrayOf()
                        val arr = obj.getJSONArray(xorDecode(arrayKey, byteArrayOf(-28, -53), arrayKey.size))
                        for (i in 0 until arr.length()) {
                            // Each item has its own try, so one malformed item is logged and
                            // skipped while the rest are still parsed.
                            try {
                                val item = arr.getJSONObject(i)
                                val decoder = CryptoTables.decoder
                                // The value read here is discarded; only primaryFlag and
                                // secondaryFlag below decide anything.
                                item.optInt(
                                    decoder.decode(
                                        byteArrayOf(
                                            -80, 36, -83, 49, -93, 51, -74, 9, -86, 57, -80, 63, -94, 47, -101, 37,
                                            -80, 55, -80, 35, -73
                                        ),
                                        byteArrayOf(-60, 86)
                                    )
                                )
                                val primaryFlag = item.optInt(
                                    decoder.decode(
                                        byteArrayOf(
                                            -82, -31, -77, -12, -67, -10, -88, -52, -76, -4, -82, -6, -68, -22, -123, -11,
                                            -77, -3, -77, -32, -78, -52, -87, -25, -69, -25, -81, -32
                                        ),
                                        byteArrayOf()
                                    )
                                )
                                item.optInt(
                                    decoder.decode(
                                        byteArrayOf(
                                            45, 69, 35, 90, 34, 79, 58, 79, 17, 68, 33, 94, 39, 76, 55, 117, 61, 94, 47,
                                            94, 59, 89
                                        ),
                                        byteArrayOf()
                                    )
                                )
                                val secondaryFlag = item.optInt(
                                    decoder.decode(
                                        byteArrayOf(
                                            -45, -23, -35, -10, -36, -29, -60, -29, -17, -24, -33, -14, -39, -32, -55, -39,
                                            -42, -17, -34, -17, -61, -18, -17, -11, -60, -25, -60, -13, -61
                                        ),
                                        byteArrayOf()
                                    )
                                )
                                val nm = item.getString(decoder.decode(byteArrayOf(), byteArrayOf()))
                                val to = item.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
                                val src = item.optString(CryptoTables.decode(byteArrayOf(), byteArrayOf()))
                                // optInt returns 0 for a missing key, so an item without the flag
                                // is treated as not disabled and its primary rule is parsed.
                                if (primaryFlag != 1) {
                                    val rule = item.getJSONObject(
                                        CryptoTables.decode(byteArrayOf(-88, 59, -75, 46, -69, 44, -82), byteArrayOf())
                                    )
                                    // The entry key is the item name plus KEY_PRIMARY with type 1;
                                    // a null from parseRule adds nothing.
                                    val c3 = parser.parseRule(nm + RuleParser.KEY_PRIMARY, rule, to, 1)
                                    if (c3 != null) {
                                        parser.entries.add(c3)
                                        // The item's source string is cached under the new entry's
                                        // key.
                                        ResourceManager.getInstance().getCache().putValue(c3.getKey(), src)
                                    }
                                }
                                // Same handling for the secondary rule, using KEY_SECONDARY and
                                // type 2.
                                if (secondaryFlag != 1) {
                                    val rule = item.getJSONObject(
                                        CryptoTables.decode(byteArrayOf(15, -81, 7, -81, 26, -82), byteArrayOf())
                                    )
                                    val c3 = parser.parseRule(nm + RuleParser.KEY_SECONDARY, rule, to, 2)
                                    if (c3 != null) {
                                        parser.entries.add(c3)
                                        ResourceManager.SingletonHolder.INSTANCE.getCache().putValue(c3.getKey(), src)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val mgr = ResourceManager.SingletonHolder.INSTANCE
                    val tagTable = mgr.name2tag
                    // The tag is written into the shared name2tag map even when parsing failed, in
                    // which case parser.tag holds whatever was set before the failure.
                    val tagKey = xorDecode(byteArrayOf(), byteArrayOf(57, 95), 27)
                    val tag = parser.tag
                    @Suppress("UNCHECKED_CAST")
                    val map = tagTable.map as MutableMap<Any?, Any?>
                    map.put(tagKey, tag)
                    val entries = parser.entries
                    val dataRules = parser.dataRules
                    val actions = parser.actionRecords
                    // The parser and the original callback are wrapped together so the task can
                    // report back once it has processed the collected lists.
                    val cb2 = k_2(parser, cb, 11)
                    val task = SubscriptionTask(mgr, entries, dataRules, actions, cb2, 1)
                    val ex = HandlerExecutor.InstanceHolder.INSTANCE
                    // Locking the executor makes the lazy thread start and the submission one
                    // step, so the thread is created at most once even under concurrent results.
                    synchronized(ex) {
                        if (ex.thread == null) {
                            ex.initThread()
                        }
                        ex.execute(task)
                    }
                } else {
                    // Failure path, taken when code is not 1 or result is not a String; the
                    // decoded string is discarded and the callback-bound task goes to the
                    // background executor instead.
                    xorDecode(byteArrayOf(), byteArrayOf(110, -51), 24)
                    val task = c_2(cb, 26)
                    BackgroundExecutor.Holder.INSTANCE.execute(task)
                }
                // The running flag is cleared on both paths right after submission, not when the
                // queued work finishes.
                TaskNotifyManager.InstanceHolder.INSTANCE.running = false
            }
            5 -> {
                val cb = target as RendaBexDissmissData?
                val name = xorDecode(byteArrayOf(), byteArrayOf(-111, 37), 4)
                // A null result throws here, before anything is posted.
                Intrinsics.checkNotNullParameter(result, name)
                // cb may be null, because the cast above allows it.
                RendaBexDissmissLiveControl.mainHandler.post(d_2(code, result, cb, 5))
            }
            6 -> {
                val cb = target as NortaLioSession
                // The session's own handler decides which thread handles the result.
                cb.handler.post(j_2(cb, code, result, 5))
            }
            7 -> {
                val cb = target as ResultCallback?
                MainHandler.post(d_2(code, result, cb, 9))
            }
            8 -> {
                val cb = target as LegionShareFragment
                MainHandler.post(j_2(cb, code, result, 6))
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val cb = target as Consumer<Boolean>
                // Only code 1 maps to true; any other code, e.g. 0 or -1, maps to false.
                if (code == 1) {
                    cb.accept(true)
                } else {
                    cb.accept(false)
                }
            }
            10 -> {
                handleTokenUpdate(code, result)
            }
            11 -> {
                val cb = target as UserHideStatusDialog
                // Only code is passed on; result is dropped for this kind.
                cb.handler.post(b_2(cb, code, 5))
            }
            12 -> {
                val cb = target as QRCodeImageFrg
                // Results that are not InviteInfo are ignored; View.post runs the task on the UI
                // thread once the button is attached.
                if (result is InviteInfo) {
                    cb.copyButton.post(DispatchRunnable(cb, result, 7))
                }
            }
            13 -> {
                handleFragmentEvent(code, result)
            }
            14 -> {
                handleDialogResult(code, result)
            }
            15 -> {
                handleSettingsEvent(code, result)
            }
            16 -> {
                handleNotifyEvent(code, result)
            }
            17 -> {
                handleDelayedEvent(code, result)
            }
            18 -> {
                handleRoomLevelEvent(code, result)
            }
            19 -> {
                val cb = target as AICustomStyleTestDialog
                cb.handler.post(CustomStyleTestResultRunnable(cb, code, result))
            }
            20 -> {
                handleModelUpload(code, result)
            }
            21 -> {
                handleTipsEvent(code, result)
            }
            22 -> {
                handleAudienceEvent(code, result)
            }
            23 -> {
                handlePlayerEvent(code, result)
            }
            24 -> {
                handleShareListEvent(code, result)
            }
            25 -> {
                handleBzzEvent(code, result)
            }
            26 -> {
                handleCbbEvent(code, result)
            }
            27 -> {
                handleCdnEvent(code, result)
            }
            28 -> {
                handleCgzEvent(code, result)
            }
            else -> {
                handleIEvent(code, result)
            }
        }
    }

    /**
     * Kind 10 only; success parses the JSON string and hands the work to AsyncExecutors, while
     * failure has no lasting effect.
     */
    private fun handleTokenUpdate(code: Int, result: Any?) {
        val cb = target as StartupConfig
        Intrinsics.checkNotNullParameter(cb, xorDecode(byteArrayOf(), byteArrayOf(-27, 32), 6))
        if (code == 1) {
            // A successful call with no result throws NullPointerException instead of continuing.
            if (result == null) {
                throw NullPointerException(xorDecode(byteArrayOf(), byteArrayOf(-36, -82), 50))
            }
            // A non-String result throws ClassCastException here.
            val json = result as String
            val info = ResultData.fromJson(json)
            // The parsed data, the config and the raw JSON are bundled so the async task has
            // everything it needs.
            val cb2 = l_2(info, cb, json)
            AsyncExecutors.execute(androidx.browser.trusted.d_2(cb, cb2, 23))
        } else {
            Objects.toString(result)
        }
    }

    /**
     * Kind 13: the fragment's main handler receives code and result unchanged.
     */
    private fun handleFragmentEvent(code: Int, result: Any?) {
        val cb: BaseFra = target as HomeTabSkitFragment
        cb.mainHandler.post(j_2(cb, code, result, 9))
    }

    /**
     * Kind 14: a null callback is ignored; otherwise the callback always gets exactly one onResult
     * call.
     */
    private fun handleDialogResult(code: Int, result: Any?) {
        val cb = target as BannerRequest.BannerCallback?
        if (cb != null) {
            if (code == 1 && result is String) {
                cb.onResult(result as String)
                return
            }
            // Failure and non-String results look the same to the callback, since both arrive as
            // null.
            cb.onResult(null)
        }
    }

    /**
     * Kind 15: copies fields from selected list items into the CountdownManager, and does nothing
     * on failure or when result is not a list.
     */
    private fun handleSettingsEvent(code: Int, result: Any?) {
        val cb = target as CountdownManager
        if (code == 1 && result != null && result is MutableList<*>) {
            @Suppress("UNCHECKED_CAST")
            val list = result as MutableList<CountdownRequest.Item>
            val iter = list.iterator()
            while (iter.hasNext()) {
                // Each element is cast, so a list holding other types throws ClassCastException
                // partway through and leaves earlier updates in place.
                val item = iter.next() as CountdownRequest.Item
                val id = item.itemId
                // Item 46 sets stage and lastKey and item 43 sets lastResult; other ids are
                // skipped, and a later duplicate id overwrites an earlier one.
                if (id == 46) {
                    cb.stage = item.itemType
                    cb.lastKey = item.title
                } else if (id == 43) {
                    cb.lastResult = item.detail
                }
            }
        }
    }

    /**
     * Kind 16: the helper's main handler receives code and result unchanged.
     */
    private fun handleNotifyEvent(code: Int, result: Any?) {
        val cb = target as ChatRequestHelper
        cb.mainHandler.post(MainThreadTask(cb, code, result, 13))
    }

    /**
     * Kind 17: the only delayed case, which runs on the presenter's main handler about 5000 ms (5
     * seconds) after the result arrives.
     */
    private fun handleDelayedEvent(code: Int, result: Any?) {
        val cb = target as PresenterStateListener
        cb.presenter.mainHandler.postDelayed(MainThreadTask(cb, code, result, 14), 5000L)
    }

    /**
     * Kind 18: the dialog's main handler receives code and result unchanged.
     */
    private fun handleRoomLevelEvent(code: Int, result: Any?) {
        val cb = target as NineRoomLevelDialog
        cb.mainHandler.post(MainThreadTask(cb, code, result, 17))
    }

    /**
     * Kind 20: uses the shared MainHandler rather than a handler owned by the dialog.
     */
    private fun handleModelUpload(code: Int, result: Any?) {
        val cb = target as AIUploadModelDialog
        MainHandler.post(j_2(cb, code, result, 16))
    }

    /**
     * Kind 21: the tips manager's own handler receives code and result.
     */
    private fun handleTipsEvent(code: Int, result: Any?) {
        val cb = target as ChatCallTipsManager
        cb.handler.post(j_2(cb, code, result, 19))
    }

    /**
     * Kind 22: the dialog's own handler receives code and result.
     */
    private fun handleAudienceEvent(code: Int, result: Any?) {
        val cb = target as SkitAudienceListDialog
        cb.handler.post(j_2(cb, code, result, 21))
    }

    /**
     * Kind 23: the fragment is used through its BaseFra main handler.
     */
    private fun handlePlayerEvent(code: Int, result: Any?) {
        val cb: BaseFra = target as EllatiaPlayerFragment
        cb.mainHandler.post(j_2(cb, code, result, 22))
    }

    /**
     * Kind 24: same pattern as kind 23, for the share list fragment.
     */
    private fun handleShareListEvent(code: Int, result: Any?) {
        val cb: BaseFra = target as PlayleyUserShareListFragment
        cb.mainHandler.post(d_2(cb, code, result, 21))
    }

    /**
     * Kind 25: same BaseFra handler pattern, for the goods fragment.
     */
    private fun handleBzzEvent(code: Int, result: Any?) {
        val cb: BaseFra = target as BagGoodsFragment
        cb.mainHandler.post(d_2(cb, code, result, 22))
    }

    /**
     * Kind 26: the timer's own handler receives code and result.
     */
    private fun handleCbbEvent(code: Int, result: Any?) {
        val cb = target as CallTimer
        cb.handler.post(j_2(cb, code, result, 25))
    }

    /**
     * Kind 27: the fragment's uiHandler runs the config task with code and result.
     */
    private fun handleCdnEvent(code: Int, result: Any?) {
        val cb = target as LiveRoomFragment3
        cb.uiHandler.post(ConfigApplyTask(cb, code, result, 0))
    }

    /**
     * Kind 28: the fragment's handler may be null, and then the result is dropped without any
     * callback.
     */
    private fun handleCgzEvent(code: Int, result: Any?) {
        val cb = target as LivePrepareFragment
        val handler: Handler? = cb.mainHandler
        if (handler != null) {
            handler.post(d_2(cb, code, result, 26))
        }
    }

    /**
     * Reached for every kind outside 0 to 28, including negative values, so each of them requires
     * a MainActivity target.
     */
    private fun handleIEvent(code: Int, result: Any?) {
        val cb: BaseActivity = target as MainActivity
        cb.mainHandler.post(j_2(cb, code, result, 27))
    }
}
