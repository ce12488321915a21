/*
 * Defers one of many small actions until a scheduler runs it, selected by the integer c_4 fixed at
 * construction together with the two captured objects d and e. run() branches on c_4 and casts d
 * and e to the types that branch expects, so a constructor call must pair each selector with
 * matching objects or run() throws ClassCastException. Some branches forward straight to a library
 * helper. Others call a method the library keeps private, through runHidden. The rest do app work
 * such as popups, config file reads, cached list delivery and downloads. Any selector value not
 * listed falls to the final branch, which expects a ViewIndexer and a TimerTask.
 */
package androidx.browser.trusted

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioTrack
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.DefaultAudioSink

import app.data2.ResultData
import app.connection.FileLogger
import app.core3.AppManager
import download.DownloadRequest
import download.Downloader
import resupdate.ResourceUpdater
import spstore.SpStore
import taskutil.TaskUtil
import animlog.AnimLog
import app.util.SettingsStore
import com.component.oxen.config.OxenConfig
import configsync.ConfigHandler
import feature.FeatureItem
import featurecb.FeatureListener
import framecache.FrameCache
import framecache.FrameEntry
import prefkeys.PrefKeys
import app.animation.base.BaseGiftPlayer
import app.animation.player.PlayResult
import app.chat11.GroupDetailResultCallback
import app.home2.ChatLauncher
import app.live.room.BaseActivity
import app.log3.LogHelper
import app.startup3.StartupConfig
import app.cache4.PageEntry
import com.beldetia.homepage.presenter.HomePageDataMgr
import com.beldetia.user.follow.manager.FollowDataManager
import feedheader.FeedHeader
import app.common.Ciphers
import app.live.room.LiveRoomFragment
import app.main.GameItem
import app.config9.AccountManager2
import app.panel.PromoDialog
import app.session.UserManager
import app.message2.SubscriptionRequest
import app.navigation.SessionManager
import app.util.ActivityLauncher
import app.util3.ScreenUtils
import app.util3.ToastUtils
import app.webbridge.HomeWebViewBridge
import ui.popup.GuidePopup
import crypto.StringCipher
import com.applovin.exoplayer2.b.g_2
import com.applovin.exoplayer2.m.n_2
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter
import com.beldetia.dynamic.dialog.SetGarmeVioDialog
import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment
import com.beldetia.live.utils.CommonsSDK
import com.facebook.GraphRequestBatch
import com.facebook.ProgressOutputStream
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.codeless.ViewIndexer
import com.google.common.util.concurrent.ListenableFuture
import com.plusme.live.R
import app.vcall.ui.ImageLoadCallback
import app.audience.BeamSeatView
import app.animation.player.AnimationData
import com.beldetia.animation.AnimationManager
import app.attribute.MyAttributeResultConsumer
import app.chat7.PageRange
import app.offline.CacheInfo
import com.beldetia.live.boost.uplive.BoostController
import remote.config.ConfigLoader
import remote.config.ConfigResult
import resconfig.ConfigCallback
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.TimerTask
import resconfig.ConfigStore

/** Runs one deferred action, chosen by [c_4], on the captured [d] and [e]. */
class d_2(@JvmField val d: Any?, @JvmField val e: Any?, @JvmField val c_4: Int) : Runnable {

    /** XORs the first [length] bytes of [data] with the repeating [key] in place and reads the result as UTF-8. */
    private fun xorDecode(data: ByteArray, key: ByteArray, length: Int): String {
        // keyIndex wraps to 0 once it passes the key's end, so the key repeats: with a two-byte
        // key, data indices 0, 1, 2, 3 use key bytes 0, 1, 0, 1.
        var keyIndex = 0
        var index = 0
        // The loop indexes data directly, so the caller must keep length within data.size.
        while (index < length) {
            if (keyIndex >= key.size) {
                keyIndex = 0
            }
            // The XOR works on Int and toByte keeps the low 8 bits, e.g. 0x0F xor 0xF0 gives 0xFF,
            // stored as -1; data is changed in place, so a second call with the same key restores
            // it.
            data[index] = (data[index].toInt() xor key[keyIndex].toInt()).toByte()
            index++
            keyIndex++
        }
        // The whole array is decoded, so any bytes past length stay as they were.
        return String(data, StandardCharsets.UTF_8)
    }

    /** Runs a served library's own step, which it keeps private, by its name. */
    private fun runHidden(owner: Class<*>, name: String, target: Any?, types: Array<Class<*>>, vararg args: Any?) {
        // getDeclaredMethod sees only methods declared on owner itself, matched by name and exact
        // parameter types; a mismatch throws NoSuchMethodException.
        val step = owner.getDeclaredMethod(name, *types)
        // Private and synthetic methods need this, or invoke throws IllegalAccessException.
        step.isAccessible = true
        // target is null for static methods; an exception thrown inside arrives wrapped in
        // InvocationTargetException and leaves run() uncaught.
        step.invoke(target, *args)
    }

    override fun run() {
        // Each branch casts d and e itself; a wrong pair for the selector fails here with
        // ClassCastException.
        when (this.c_4) {
            // An instance method, so the pool is the target and the Uri its single argument.
            0 -> runHidden(
                TrustedWebActivityServiceConnectionPool::class.java, "lambda\$connect\$0",
                this.d as TrustedWebActivityServiceConnectionPool, arrayOf(Uri::class.java), this.e as Uri
            )

            // ViewTransition comes with a newer ConstraintLayout than the served one, so it is found by name.
            1 -> runHidden(
                Class.forName("androidx.constraintlayout.motion.widget.ViewTransition"),
                "lambda\$applyTransition\$0", this.d, arrayOf(Array<View>::class.java), this.e as Array<View>
            )

            // Forwards the player and its pending future to the player's static helper.
            2 -> SimpleBasePlayer.C(
                this.d as SimpleBasePlayer,
                this.e as ListenableFuture<*>
            )

            // Hands the dispatcher and the exception to the dispatcher's static helper.
            3 -> AudioRendererEventListener.EventDispatcher.a(
                this.d as AudioRendererEventListener.EventDispatcher,
                this.e as Exception
            )

            // Passes the track and the condition variable to the sink's static helper together.
            4 -> DefaultAudioSink.a(
                this.d as AudioTrack,
                this.e as ConditionVariable
            )

            5 -> {
                // The room's message (the subscription answer the room keeps) is stored and handled.
                val fragment = this.d as LiveRoomFragment
                // The message may be null; it is still stored and handled.
                val message = this.e as SubscriptionRequest.SubscriptionInfo?
                val cipher: StringCipher = Ciphers.stringCipher
                // A fragment no longer attached to its activity ignores the message entirely.
                if (fragment.isAdded) {
                    cipher.decode(byteArrayOf(), byteArrayOf())
                    cipher.decode(byteArrayOf(), byteArrayOf())
                    if (message != null) {
                        cipher.decode(byteArrayOf(), byteArrayOf())
                        message.toString()
                    }
                    // Stored before handleRoomMessage runs; a null message replaces any earlier
                    // value.
                    fragment.giftListener = message
                    fragment.handleRoomMessage(message)
                }
            }

            6 -> {
                val seatView = this.d as BeamSeatView
                // A null url is handed on unchanged; the seat view is reached only through the
                // callback wrapper.
                val url = this.e as String?
                CommonsSDK.loadImage(url, ImageLoadCallback(seatView))
            }

            // Forwards the object and the exception to its static helper.
            7 -> g_2.a_2.d(
                this.d as g_2.a_2,
                this.e as Exception
            )

            // Forwards both captured objects to the static helper c.
            8 -> com.applovin.exoplayer2.d.g_2.a_2.c(
                this.d as com.applovin.exoplayer2.d.g_2.a_2,
                this.e as com.applovin.exoplayer2.d.g_2
            )

            // Forwards both captured objects to the static helper e.
            9 -> n_2.a_2.e(
                this.d as n_2.a_2,
                this.e as com.applovin.exoplayer2.c.e_2
            )

            10 -> {
                val handler = this.d as ConfigHandler
                val config = this.e as OxenConfig?
                val state = ConfigHandler.STATE
                // A null config is passed on as is; the handler decides what that means.
                handler.applyConfig(config)
            }

            11 -> {
                val item = this.d
                val listener = this.e as FeatureListener?
                val tag = PrefKeys.TAG
                // Anything that is not a FeatureItem is dropped without effect.
                if (item is FeatureItem) {
                    if (item.isReady()) {
                        // The seen flag is written before the listener is called, so it stays set
                        // even if the listener is null and listener!! throws.
                        SettingsStore.getInstance().prefs.putBoolean(PrefKeys.KEY_FEATURE_SEEN, true)
                        listener!!.onFeatureReady(item)
                    }
                }
            }

            12 -> {
                // A gift that its own player failed to show is played by each of the host's
                // adapters of its kind.
                val player = this.d as AnimationManager
                val request = this.e as AnimationData
                // Each adapter is checked: every match starts its own player and logs info, every
                // other adapter logs an error, so three adapters with one match give one start and
                // two error logs.
                for (factory in player.adapters) {
                    if (request.flags == factory.getType()) {
                        // create builds a new player for this manager and request, started at
                        // once.
                        factory.create(player, request).start()
                        AnimLog.info(
                            AnimationManager.logTag,
                            xorDecode(byteArrayOf(), byteArrayOf(-9, 26), 38) + request.flags +
                                    xorDecode(byteArrayOf(), byteArrayOf(70, 22), 16),
                            true
                        )
                    } else {
                        AnimLog.error(
                            AnimationManager.logTag,
                            xorDecode(byteArrayOf(), byteArrayOf(32, 71), 14) + request.flags +
                                    xorDecode(byteArrayOf(), byteArrayOf(51, -21), 15),
                            true
                        )
                    }
                }
            }

            13 -> {
                val entries = this.d as List<*>
                val callback = this.e as Runnable
                AnimLog.info(
                    FrameCache.TAG,
                    xorDecode(byteArrayOf(), byteArrayOf(-55, 42), 15),
                    true
                )
                // The size is read once; the loop indexes the list, so null elements are allowed
                // and skipped.
                val size = entries.size
                for (index in 0 until size) {
                    val entry = entries[index] as FrameEntry?
                    if (entry != null && entry.bitmap == null) {
                        val fallback: Bitmap? = entry.fallbackBitmap
                        // With no fallback either, the entry's bitmap stays null.
                        if (fallback != null) {
                            entry.bitmap = fallback
                        }
                    }
                }
                // Runs after the loop whether or not any entry changed.
                callback.run()
            }

            14 -> {
                // The gift player has prepared its resources: a started player's gift goes to the
                // adapter's animator, one that could not start tells its listener.
                val adapter = this.d as LMVVGiftAnimatorPlayAdapter
                val player = this.e as BaseGiftPlayer
                // A destroyed adapter does nothing: no playback and no error report.
                if (!adapter.destroyed) {
                    if (player.started) {
                        LogHelper.logDebug(
                            LMVVGiftAnimatorPlayAdapter.TAG2,
                            xorDecode(byteArrayOf(), byteArrayOf(-27, -81), 18),
                            true
                        )
                        adapter.animator.startPlayback(player.createPlayParams())
                    } else {
                        LogHelper.logDebug(
                            LMVVGiftAnimatorPlayAdapter.TAG2,
                            xorDecode(byteArrayOf(), byteArrayOf(-78, 23), 46),
                            true
                        )
                        // The listener is optional; the player's error code reaches it wrapped in
                        // a PlayResult.
                        player.listener?.onError(player.giftInfo, PlayResult(player.errorCode))
                    }
                }
            }

            15 -> {
                // The page's chat items are stored: its loading view goes away, and a room handed
                // along is opened from the page's list.
                val page = this.d as BaseActivity
                val target = this.e as GameItem?
                page.dismissLoading()
                if (target != null) {
                    // The two middle arguments are null and 84 is passed as is.
                    LiveRoomFragment.startLiveRoom(page, target, null, null, 84)
                }
            }

            16 -> {
                val dialog = this.d as SetGarmeVioDialog
                val inputMethodManager = this.e as InputMethodManager?
                val tag = SetGarmeVioDialog.TAG
                try {
                    // A null manager makes !! throw NullPointerException, which the catch below
                    // also handles, so only a log results.
                    inputMethodManager!!.showSoftInput(dialog.amountInput, 2)
                } catch (ex: Exception) {
                    Log.e(tag, xorDecode(byteArrayOf(), byteArrayOf(-99, -123), 22), ex)
                }
            }

            17 -> {
                val popup = this.d as GuidePopup
                val anchor = this.e as View
                // Example: anchor 100×40 px, popup 200×60 px, and dp2px(5) = 15 so margin = -15.
                val measuredWidth = anchor.measuredWidth
                val measuredHeight = anchor.measuredHeight
                val popupWidth = popup.contentView.measuredWidth
                val popupHeight = popup.contentView.measuredHeight
                anchor.getLocationOnScreen(IntArray(2))
                val margin = -ScreenUtils.dp2px(5.0f)
                // With those numbers xOffset = -(100 - 50) = -50, centring the popup over the
                // anchor.
                val xOffset = -(popupWidth / 2 - measuredWidth / 2)
                // yOffset = -(60 + 40 + 15) = -115; showAsDropDown measures from the anchor's
                // bottom, so this lifts the popup above the anchor with a 15 px gap.
                val yOffset = -(popupHeight + measuredHeight - margin)
                // Without a window token the anchor is not attached, so there is no window to show
                // the popup over.
                if (anchor.windowToken != null) {
                    popup.showAsDropDown(anchor, xOffset, yOffset)
                }
            }

            19 -> {
                val callback = this.d as GroupDetailResultCallback
                val result = this.e
                // e must be an Int; only the exact code 12233 shows the toast, any other does
                // nothing.
                if ((result as Int) == 12233) {
                    ToastUtils.show(callback.host.context, R.string.dfl, 0)
                }
            }

            20 -> {
                // The remote promo: it is shown once per user and status, while the configuration
                // and the loader have it enabled; PromoDialog stores the shown flag itself.
                val consumer = this.d as MyAttributeResultConsumer
                val config = this.e as ConfigResult?
                val shouldShow: Boolean
                // All three checks must pass: a config exists, it is enabled, and the loader is
                // enabled.
                if (config != null && config.enabled && ConfigLoader.isEnabled()) {
                    val store = AccountManager2.getInstance()
                    val token = UserManager.instance.getToken()
                    // The key joins prefix, token and status, e.g. token "abc" with status 2 gives
                    // prefix + "abc2"; the promo shows unless that key already holds true.
                    shouldShow = !store.getBoolean(AccountManager2.KEY_PREFIX + token + config.status, false)
                } else {
                    shouldShow = false
                }
                if (shouldShow) {
                    val context: Context = consumer.fragment.requireContext()
                    // config is non-null here, since shouldShow is only true after the null check
                    // above passed.
                    PromoDialog(context, config!!).show()
                }
            }

            21 -> {
                // The end data has come: the page leaves its loading state and keeps the level.
                val fragment = this.d as NewUpLiveEndFragment
                val info = this.e as CacheInfo
                // A dead activity or a missing content view leaves the fragment unchanged.
                if (fragment.isActivityAlive() && fragment.contentView != null) {
                    fragment.level = info.level
                    fragment.setLoadingState(false)
                }
            }

            22 -> {
                // The boost's progress has come: it is kept, and the entry shows while a boost is
                // still under way.
                val controller = this.d as BoostController
                val range = this.e as PageRange
                // Example: start 3, end 5 keeps the entry visible if enabled and not hidden; start
                // 5, end 5 hides it.
                controller.progress = range.start
                controller.max = range.end
                // loaded is set even when the entry ends up hidden.
                controller.loaded = true
                controller.setEntryVisible(controller.enabled && !controller.entryHidden && range.start < range.end)
            }

            23 -> {
                // The startup config's stored copy is read back from its file and handed to the
                // callback, which keeps the fetched copy unless the stored one is as new.
                val loader = this.d as StartupConfig
                val callback = this.e as ConfigCallback?
                val cipher: StringCipher = Ciphers.stringCipher
                val name = loader.tag
                cipher.decode(byteArrayOf(), byteArrayOf())
                val application: Application = AppManager.application
                val fileDir = ConfigStore.dir()
                val fileName = ConfigStore.FILE_NAME
                val file = File(fileDir, fileName)
                // With no stored file the callback gets false and null at once.
                if (!file.exists()) {
                    cipher.decode(byteArrayOf(), byteArrayOf())
                    callback?.handleResponse(false, null)
                } else {
                    try {
                        val builder = StringBuilder()
                        val reader = BufferedReader(FileReader(file))
                        // readLine drops line terminators, so a multi-line file is joined without
                        // newlines before parsing.
                        var line: String? = reader.readLine()
                        while (line != null) {
                            builder.append(line)
                            line = reader.readLine()
                        }
                        reader.close()
                        // The return skips the failure report below; if fromJson throws, the catch
                        // branches run instead.
                        callback?.handleResponse(true, ResultData.fromJson(builder.toString()))
                        return
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                        ex.toString()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        ex.toString()
                    }
                    // Reached after any exception while reading or parsing.
                    callback?.handleResponse(false, null)
                }
            }

            24 -> {
                // The cached home list of the key goes to the follow listeners, under a header row.
                val manager = this.d as FollowDataManager
                val key = this.e as String?
                val tag = HomePageDataMgr.TAG
                val cached = HomePageDataMgr.Holder.INSTANCE.getDataList(
                    HomePageDataMgr.DataType.HOME_PAGE,
                    key
                )
                // A null or empty result is passed unchanged to every callback.
                if (cached != null && cached.size != 0) {
                    val list = ArrayList<PageEntry>()
                    // Only the key "10" takes this branch.
                    if (10.toString() == key) {
                        val item = PageEntry()
                        // Both branches put a type 1049 row carrying a FeedHeader first, ahead of
                        // the cached entries.
                        item.type = 1049
                        val header = FeedHeader()
                        header.title = xorDecode(byteArrayOf(-118), byteArrayOf(-68, -124), 1)
                        item.payload = header
                        list.add(item)
                        list.addAll(cached)
                        // Sets bits 1 and 0x400, e.g. flags 0 becomes 0x401.
                        manager.flags = manager.flags or 1
                        manager.flags = manager.flags or 0x400
                    } else {
                        val iterator = cached.iterator()
                        while (iterator.hasNext()) {
                            // Each cached entry is marked with source 1 in place before it is
                            // added.
                            iterator.next().source = 1
                        }
                        val item = PageEntry()
                        item.type = 1049
                        val header = FeedHeader()
                        header.title = xorDecode(byteArrayOf(11), byteArrayOf(50, -25), 1)
                        item.payload = header
                        list.add(item)
                        list.addAll(cached)
                        // Sets bit 2 and clears 0x400, e.g. 0x401 becomes 0x003.
                        manager.flags = manager.flags or 2
                        manager.flags = manager.flags and 0x400.inv()
                    }
                    // Every callback receives the same list instance.
                    for (callback in manager.callbacks) {
                        callback.onDataLoaded(1, list)
                    }
                } else {
                    for (callback in manager.callbacks) {
                        callback.onDataLoaded(1, cached)
                    }
                }
            }

            25 -> {
                val bridge = this.d as HomeWebViewBridge
                val url = this.e as String?
                val session = SessionManager.getInstance().session
                val activity: FragmentActivity? = bridge.fragment.activity
                session as ActivityLauncher
                // activity is null if the fragment has no activity; it is passed on as is.
                ChatLauncher.openUrl3(activity, url, null, 0, true)
            }

            26 -> {
                val updater = this.d as ResourceUpdater
                val url = this.e as String?
                val tag = ResourceUpdater.TAG
                // With nothing saved the default is an empty string, which differs from any
                // non-empty url.
                val savedUrl = SpStore.get(AppManager.getAppContext()).getString(SpStore.KEY_RES_URL, "")
                // TextUtils.equals counts two nulls as equal; on a change the old url is logged
                // and the running task cancelled first.
                if (!TextUtils.equals(url, savedUrl)) {
                    FileLogger.log(
                        ResourceUpdater.TAG,
                        xorDecode(byteArrayOf(), byteArrayOf(-42, -81), 38) + savedUrl
                    )
                    TaskUtil.cancel(updater.currentTask)
                }
                // The download starts in every case, changed url or not, replacing any file of the
                // same name in the save dir.
                val builder = DownloadRequest.Builder(url)
                builder.replaceExisting = true
                builder.notifyDone = true
                builder.background = true
                builder.saveDir = ResourceUpdater.getSaveDir()
                builder.fileName = xorDecode(byteArrayOf(), byteArrayOf(67, 72), 14)
                // One retry is allowed on top of the first attempt.
                builder.retryCount = 1
                val request = DownloadRequest(builder)
                // Progress and completion go to the updater's own listener.
                Downloader.Holder.INSTANCE.start(request, updater.downloadListener)
            }

            // A static method, so the target is null and both objects are arguments.
            27 -> runHidden(
                ProgressOutputStream::class.java, "reportBatchProgress\$lambda-0", null,
                arrayOf(GraphRequestBatch.Callback::class.java, ProgressOutputStream::class.java),
                this.d as GraphRequestBatch.Callback, this.e as ProgressOutputStream
            )

            // AppEventQueue and SessionEventsState are internal to the served SDK, so they are found by name.
            28 -> runHidden(
                Class.forName("com.facebook.appevents.AppEventQueue"), "handleResponse\$lambda-5", null,
                arrayOf(AccessTokenAppIdPair::class.java, Class.forName("com.facebook.appevents.SessionEventsState")),
                this.d as AccessTokenAppIdPair, this.e
            )

            else -> runHidden(
                ViewIndexer::class.java, "schedule\$lambda-0", null,
                arrayOf(ViewIndexer::class.java, TimerTask::class.java), this.d as ViewIndexer, this.e as TimerTask
            )
        }
    }
}
