/*
 * Runs one of many short UI and background jobs chosen by an integer id, so that a single Runnable
 * class can be posted to a Handler or executor for many different targets. The constructor keeps
 * an untyped target and the id, and run() casts the target to the type its branch expects before
 * calling into it, so a mismatched pair fails at run time with a ClassCastException. Most branches
 * forward to one or two methods of the target. A few hold their own logic: a self-reposting
 * one-second countdown, loading and pruning a stored record list under a read lock before posting
 * a ListNotifier to the main handler, a bounce animation, and a hint popup.
 */
package animation2

import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import app.chat5.ActionConsumer
import app.dialog4.ScaleResetListener
import app.callbacks.UnionLiveController
import app.camera2.CameraPreview
import chart.LoopCarouselView
import chart.RadarChartView
import app.chatstyle.ChatBubbleStyle
import app.chat.util.ChatUtils
import com.beldetia.livesdk.LMWebViewNotificationDelegate
import com.galvatix.video.chat.drarelia.NewUpDrareLiaDialog
import com.galvatix.video.chat.msgcontent.ImageLoadListener
import com.galvatix.video.chat.presenter.nineroomtype.UpdateRoomTitleDialog
import com.galvatix.video.chat.presenter.nonsignhosttask.LiveSyteMexTaskPresenter
import com.galvatix.video.chat.presenter.alverel.ObsSceneRankDialog
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter
import androidx.core.util.Consumer
import com.lanvitor.rtc.internal.render.GlContextThread
import com.lanvitor.rtc.internal.render.LVTextureProcessor
import com.live.lmaimode.dialog.AIEndLiveDialog
import com.melvono.dialog.BuyEpisodesDialog
import com.melvono.dialog.EllatiaInfoDialog
import com.plusme.live.R
import com.unity3d.ads.IUnityAdsInitializationListener
import app.core3.AppManager
import app.countdown.GiftSendBar
import app.keyboard.KeyBoardListener
import app.live.dialog.LegionDetailsActivity
import app.live.ui3.CallbackHolder
import app.live.ui3.RefreshOnDismissListener
import app.livechat.AbstractLiveChatFragment
import app.main.EditorActivity
import app.main.LiveRoomActivity
import app.dialog5.ResultListener
import pet.PetAvatarView
import pet.widget.PetPulseView
import app.support2.Preferences
import record.RecordInfo
import app.roulette.LuckyTurntableView
import app.util3.ScreenUtils
import app.session.UserManager
import app.share.LiveWebFragment
import app.sync.ListManager
import app.sync.ListNotifier
import app.util.AppUtils
import app.util.CryptoTables
import app.widget.AnimatorUpdateDispatcher
import app.widget.EventPopupWindow
import eh.WishListView
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.nio.charset.StandardCharsets
import org.json.JSONArray

/**
 * Each id expects the target type named in its branch, and any id outside 0 to 28 falls through to
 * the LuckyTurntableView branch.
 */
class TaskRunnable(val target: Any, val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val dispatcher = target as AnimationDispatcher2
                // The join presenter is reached through the dispatcher's adapter callback, which
                // must be an AbstractLiveChatFragment; when the presenter is null, nothing runs.
                val fragment = dispatcher.adapter.callback
                val presenter = (fragment as AbstractLiveChatFragment).joinPresenter
                presenter?.startExitAnimation()
            }

            1 -> {
                val controller = target as UnionLiveController
                val view = controller.getView()
                view.onResult(controller.videoRecorder)
            }

            2 -> {
                val fragment = target as NewUpDrareLiaDialog
                val details = fragment.drareLia
                if (details != null) {
                    val status = details.status
                    // Only status 1 or 2 counts down, and the decrement stops at zero, so the
                    // value never goes negative: 1 becomes 0 and then stays 0 on later ticks.
                    if (status == 2 || status == 1) {
                        val remaining = fragment.remainingSeconds
                        if (remaining > 0) {
                            fragment.remainingSeconds = remaining - 1
                        }
                    }
                }
                // The display refresh and the repost happen even when nothing was decremented, so
                // the tick keeps running every second. Removing the callbacks first leaves exactly
                // one pending countdownRunnable on mainHandler.
                fragment.updateCountdown(fragment.remainingSeconds)
                fragment.mainHandler.removeCallbacks(fragment.countdownRunnable)
                fragment.mainHandler.postDelayed(fragment.countdownRunnable, 1000L)
            }

            3 -> {
                val listener = target as ImageLoadListener
                // The bubble frame is recomputed from the holder's message and then applied as the
                // row's background.
                val bubbleStyle = ChatBubbleStyle.frameResource(listener.holder.messageInfo)
                listener.holder.rowView.setBackgroundResource(bubbleStyle)
            }

            4 -> {
                val dialog = target as UpdateRoomTitleDialog
                val ctx = dialog.context
                val input = dialog.editText
                AppUtils.hideKeyboardAndFocus(ctx, input)
            }

            5 -> {
                val presenter = target as LiveSyteMexTaskPresenter
                LiveSyteMexTaskPresenter.onTaskTick(presenter)
            }

            6 -> target as ObsSceneRankDialog

            7 -> {
                // Loads the stored records, drops those missing from the current list and posts the result
                val manager = target as ListManager
                // The read lock covers loading, indexing, pruning and saving, and it is released
                // before the notifier is posted.
                manager.lock.readLock().lock()
                val storage = manager.storage
                val ctx = manager.appContext
                storage.prepare()
                val file = File(storage.filePath(ctx))
                val content: String?
                if (!file.isDirectory && file.exists()) {
                    val buffer = StringBuffer()
                    var reader: BufferedReader? = null
                    try {
                        reader = BufferedReader(FileReader(file))
                        while (true) {
                            // Lines are appended without separators, so the file's line breaks are
                            // dropped before the text is parsed as a JSON array.
                            val line = reader.readLine() ?: break
                            buffer.append(line)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // If reading fails partway, the text read up to that point is still used as
                    // the content.
                    content = buffer.toString()
                } else {
                    content = null
                }

                // Null or empty content gives a null list. A parse error anywhere, including a
                // non-object element rejected by getJSONObject, discards the whole list rather
                // than only the bad entry.
                val newItems: ArrayList<RecordInfo>? = if (!TextUtils.isEmpty(content)) {
                    try {
                        val parsed = ArrayList<RecordInfo>()
                        val array = JSONArray(content)
                        val length = array.length()
                        for (i in 0 until length) {
                            val json = array.getJSONObject(i)
                            // Keys missing from an entry fall back to the opt defaults: an empty
                            // string, 0, or NaN for the two offsets. The NaN carries through
                            // toFloat.
                            val record = RecordInfo()
                            val codec = CryptoTables.xorCodec
                            record.id = json.optString(codec.decode(byteArrayOf(-69, 54), byteArrayOf(-46, 82)))
                            record.type = json.optInt(codec.decode(byteArrayOf(), byteArrayOf()))
                            record.iconUrl = json.optString(codec.decode(byteArrayOf(), byteArrayOf()))
                            record.fileUrl = json.optString(codec.decode(byteArrayOf(), byteArrayOf()))
                            record.title = json.optString(codec.decode(byteArrayOf(), byteArrayOf()))
                            record.extra = json.optString(codec.decode(byteArrayOf(), byteArrayOf()))
                            record.offsetX = json.optDouble(codec.decode(byteArrayOf(), byteArrayOf())).toFloat()
                            record.offsetY = json.optDouble(codec.decode(byteArrayOf(), byteArrayOf())).toFloat()
                            record.order = json.optInt(codec.decode(byteArrayOf(), byteArrayOf()))
                            parsed.add(record)
                        }
                        parsed
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
                // The index is built from the list as parsed, before pruning, and it is also
                // rebuilt when the list is null.
                storage.index = storage.buildIndex(newItems)

                // Only records whose id matches some id in currentItems are kept. For example, if
                // the file holds a, b, c and currentItems holds a, c, then b is removed, the size
                // drops from 3 to 2, and the file is rewritten with a and c. If no size change
                // occurs, nothing is saved.
                if (newItems != null) {
                    val oldSize = newItems.size
                    val removed = mutableListOf<RecordInfo>()
                    for (item in newItems) {
                        var exists = false
                        for (existing in manager.currentItems) {
                            if (existing.id == item.id) { exists = true; break }
                        }
                        if (!exists) removed.add(item)
                    }
                    if (removed.isNotEmpty()) {
                        for (item in removed) newItems.remove(item)
                    }
                    if (oldSize != newItems.size) {
                        manager.storage.saveItems(manager.appContext, newItems)
                    }
                }
                manager.lock.readLock().unlock()
                // The notifier, created with code 0, carries the pruned list or null to the main
                // handler.
                val notifier = ListNotifier(manager, newItems, 0)
                manager.mainHandler.post(notifier)
            }

            8 -> {
                val listener = target as KeyBoardListener
                val presenter = listener.presenter
                // The pending stickers and the mode are cleared only when showStickers reports
                // them consumed. Otherwise they stay in place for a later attempt.
                val consumed = presenter.showStickers(presenter.pendingStickers, presenter.mode)
                if (consumed) {
                    presenter.pendingStickers = null
                    presenter.mode = 0
                }
            }

            9 -> {
                val presenter = target as TreasurePendantPresenter
                presenter.refreshPendantState()
                presenter.updatePendantView()
                presenter.refreshDialogs()
                // A play event is reported only while the queue holds items. It passes orientation
                // code 2 for landscape and 1 otherwise, and the host uid is null when there is no
                // dialog host.
                if (presenter.queue.getCount() > 0) {
                    val room = presenter.liveRoom
                    ChatUtils.reportPlayEvent(room.getRoomId(), if (room.isLandscape()) 2 else 1, room.getDialogHost()?.hostUid, 1)
                }
            }

            10 -> CameraPreview.startPreview(target as CameraPreview)
            11 -> GlContextThread.a(target as GlContextThread)
            12 -> LVTextureProcessor.a(target as LVTextureProcessor)
            13 -> {
                val dialog = target as AIEndLiveDialog
                dialog.refreshModelPickState()
            }

            14 -> (target as BuyEpisodesDialog).dismiss()
            15 -> (target as EllatiaInfoDialog).dismiss()
            16 -> (target as IUnityAdsInitializationListener).onInitializationComplete()
            17 -> (target as LegionDetailsActivity).binding.k.setCurrentItem(3)
            18 -> {
                val bar = target as GiftSendBar
                // Because the marquee is stopped first, startIfOverflow always starts from a
                // stopped banner.
                bar.banner.stopMarquee()
                bar.banner.startIfOverflow()
            }

            19 -> {
                val avatar = (target as PetAvatarView.AvatarLoader).owner
                avatar.backgroundView.setBackgroundResource(R.drawable.fvl)
            }

            20 -> {
                val starter = target as PetPulseView.BounceStarter
                val view = starter.pulse
                // The value animates linearly from 5 dp to 20 dp, converted to pixels, over 500
                // ms. On a density-2.0 screen that is about 10 to 40 px. Each frame goes to
                // AnimatorUpdateDispatcher with code 4, and ScaleResetListener is attached for the
                // animation's lifecycle.
                val animator = ValueAnimator.ofInt(
                    ScreenUtils.dpToPixelsRounded(5.0f),
                    ScreenUtils.dpToPixelsRounded(20.0f)
                )
                animator.duration = 500L
                animator.interpolator = LinearInterpolator()
                animator.addUpdateListener(AnimatorUpdateDispatcher(view, 4))
                animator.addListener(ScaleResetListener(view))
                animator.start()
            }

            21 -> {
                val view = target as RadarChartView
                // The finished flag is cleared before the end listener, which may be null, is
                // invoked.
                view.animationFinished = false
                view.animationEndListener?.onAnimationEnd()
            }

            22 -> LoopCarouselView.resetPosition(target as LoopCarouselView)
            23 -> {
                val fragment = target as LiveWebFragment
                @Suppress("UNCHECKED_CAST")
                LMWebViewNotificationDelegate.evaluateJs(fragment.webView, ActionConsumer(fragment, 3) as Consumer<Boolean>)
            }

            24 -> {
                (target as LiveWebFragment).onFirstVisible()
            }

            25 -> {
                // Shows the hint popup under the effect button unless the user's flag is set
                val activity = target as EditorActivity
                // The hint is considered only when the editor is in mode 10.
                if (activity.mode == 10) {
                    val prefs = Preferences.getInstance(AppManager.application)
                    // The flag key starts with the current user's token, so each signed-in user
                    // has a separate flag.
                    val userKey = UserManager.instance.token + xorDecode(byteArrayOf(108), byteArrayOf(51, 65), 1)
                    val flagKey = userKey + xorDecode(byteArrayOf(), byteArrayOf(-68, -103), 24)
                    if (!prefs.getBoolean(flagKey, false)) {
                        val popupView = LayoutInflater.from(activity).inflate(R.layout.cle, null)
                        val location = IntArray(2)
                        activity.textEffectPanel.getLocationOnScreen(location)
                        // The popup sits one third of the panel's width to the left of the panel's
                        // left edge and 3 dp below its bottom. For a panel at (300, 800) that is
                        // 90 wide and 40 high, x is 270 and y is 840 plus 3 dp in pixels.
                        val x = location[0] - activity.textEffectPanel.width / 3
                        val y = location[1] + activity.textEffectPanel.height + ScreenUtils.dpToPixelsRounded(3.0f)
                        val popup = EventPopupWindow()
                        activity.popupWindow = popup
                        popup.contentView = popupView
                        // A width and height of -2 mean WRAP_CONTENT, so the popup sizes itself to
                        // the inflated layout.
                        popup.width = -2
                        popup.height = -2
                        popup.isOutsideTouchable = false
                        // The popup takes no touch or focus and does not react to outside touches,
                        // so input keeps reaching the editor underneath.
                        popup.isTouchable = false
                        popup.isFocusable = false
                        popup.setOnDismissListener(RefreshOnDismissListener(activity))
                        // Gravity 0 is NO_GRAVITY, so x and y are offsets from the window's
                        // top-left corner. The popup is kept in activity.popupWindow, and
                        // RefreshOnDismissListener runs when it closes.
                        popup.showAtLocation(activity.textEffectPanel, 0, x, y)
                    }
                }
            }

            26 -> {
                val holder = target as CallbackHolder
                val callback = holder.activity
                LiveRoomActivity.setLevel(callback, 2)
                callback.exitRoom(6, false, 0, false)
            }

            27 -> {
                val listener = (target as ResultListener).payHelper.resultListener
                // Success is reported to the pay helper's result listener only when one is set.
                listener?.onFinished(true)
            }

            28 -> {
                val view = target as WishListView
                view.advancePage()
            }

            else -> {
                val view = target as LuckyTurntableView
                // The pre-increment stores the new step before spinTo runs, so a step of 4 becomes
                // 5 and the wheel spins to 5.
                view.spinTo(++view.step)
            }
        }
    }

    companion object {
        // XORs the first [length] bytes of [data] with the repeating [key] and reads them as UTF-8
        private fun xorDecode(data: ByteArray, key: ByteArray, length: Int): String {
            var i = 0
            var k = 0
            while (i < length) {
                // The key index wraps around, so a short key repeats. With a 2-byte key, data
                // bytes 0, 1, 2, 3 use key bytes 0, 1, 0, 1.
                if (k >= key.size) {
                    k = 0
                }
                // Each result overwrites the caller's array in place instead of a copy.
                data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
                i++
                k++
            }
            // The whole array is turned into text, so any bytes past length pass through
            // unchanged.
            return String(data, StandardCharsets.UTF_8)
        }
    }
}
