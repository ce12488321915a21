/*
 * Runs one live view's side of a union live session: it listens on the event bus for guild channel
 * messages and, by expire time, message type and whether the user is the owner, either shows a
 * message or title, starts a recorder for a new vid, or attaches union room JSON to the current
 * recorder. A countdown timer, once finished, sends a next-live request built from the stored vid,
 * the cover and liveInfo, and its response comes back through CallbackDispatcher. All delayed work
 * goes through mainHandler and countdownTimer. The constructor registers on the bus, so destroy
 * must be called to unregister and to drop pending timers and posts.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import animation2.TaskRunnable
import app.chat.join.DataCallback
import app.chat.util.ChatUtils
import app.click.CallbackDispatcher
import app.dialogs2.JsonResult
import app.dialogs2.UserInfo2
import app.event.MessageBus as EventBus
import app.main.GameItem
import app.res.ResourceProvider
import app.session.ApiClient
import app.session.UserManager
import app.share3.AppConstants
import app.util.CountDownTimer2
import app.util.CryptoTables
import com.app.immsg.msg.GuildChannelMsgContent
import com.beldetia.common.http.HttpManager
import com.plusme.live.R
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import org.json.JSONObject

/**
 * Null name, cover or vid become empty strings, so later code can pass these fields on without
 * null checks.
 */
class UnionLiveController(
    view: UiCallback?,
    val isOwner: Boolean,
    vid: String?,
    cover: String?,
    name: String?
) : DataCallback<UiCallback> {

    /**
     * Holding the view weakly keeps this controller from keeping it alive; destroy sets this to
     * null, after which getView throws.
     */
    var viewRef: WeakReference<UiCallback>? = null
    /**
     * Set by startRecording and later replaced by the result of reload() when union room info
     * arrives.
     */
    var videoRecorder: GameItem? = null
    var countdownTimer: CountDownTimer2? = null
    var mainHandler: Handler? = null
    /**
     * Posted with a delay by startRecording; it is removed before each new recording, and destroy
     * drops it along with every other pending post.
     */
    val refreshTask: Runnable = TaskRunnable(this, 1)
    var isCountingDown: Boolean = false
    var name: String = ""
    var cover: String = ""
    var vid: String = ""
    /**
     * The countdown's finish sends a request only while this is non-null; its name, url and
     * message fill the request.
     */
    var liveInfo: UserInfo2? = null

    init {
        viewRef = WeakReference(view)
        this.name = if (name == null) "" else name
        this.cover = if (cover == null) "" else cover
        this.vid = if (vid == null) "" else vid
        isCountingDown = false
        // The guard keeps a second construction path from registering the same instance twice.
        if (!EventBus.getInstance().isRegistered(this)) {
            EventBus.getInstance().register(this)
        }
        // Bound to the main looper, so refreshTask runs on the UI thread.
        mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Can be called repeatedly; the field is cleared whether or not a timer existed.
     */
    fun cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
        }
        countdownTimer = null
    }

    /** Shows the controller's messages in the given view. */
    override fun addListener(listener: UiCallback) {
        viewRef = WeakReference(listener)
    }

    override fun onFailure() {
        destroy()
    }

    /**
     * Unregistering first stops new events; removeCallbacksAndMessages(null) drops every pending
     * post, including refreshTask.
     */
    fun destroy() {
        if (EventBus.getInstance().isRegistered(this)) {
            EventBus.getInstance().unregister(this)
        }
        if (viewRef != null) {
            viewRef!!.clear()
            viewRef = null
        }
        cancelCountdown()
        if (mainHandler != null) {
            mainHandler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Returns the attached view or throws NullPointerException once the reference has been cleared
     * or collected, so every event branch that uses the view fails after destroy.
     */
    fun getView(): UiCallback {
        var callback: UiCallback? = null
        if (viewRef != null) {
            if (viewRef!!.get() != null) {
                callback = viewRef!!.get()
            }
        }
        if (callback != null) {
            return callback
        }
        val bytes = byteArrayOf()
        val key = byteArrayOf(32, 33)
        var i = 0
        var k = 0
        while (i < bytes.size) {
            if (k >= key.size) {
                k = 0
            }
            bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        throw NullPointerException(String(bytes, StandardCharsets.UTF_8))
    }

    /**
     * Null or empty vid is ignored. The delay is in seconds, so randomSecond 3 schedules
     * refreshTask 3000 ms later, and only the latest call's post stays pending.
     */
    fun startRecording(vid: String?, cover: String?, randomSecond: Long) {
        if (TextUtils.isEmpty(vid)) {
            return
        }
        if (mainHandler != null) {
            mainHandler!!.removeCallbacks(refreshTask)
        }
        // Each call builds a fresh recorder from vid and cover and replaces the previous one.
        val recorder = GameItem("")
        recorder.jsonHolder.access_vid(vid, 2)
        recorder.jsonHolder.access_videocapture(cover, 2)
        recorder.reload()
        videoRecorder = recorder
        if (mainHandler != null) {
            mainHandler!!.postDelayed(refreshTask, randomSecond * 1000)
        }
    }

    /**
     * Negative values are ignored, while zero still runs the timer on the random extra alone.
     */
    fun startCountdown(second: Long) {
        if (second < 0) {
            return
        }
        cancelCountdown()
        // Spread the requests over an extra 5 to 10 seconds.
        val random = (Math.random() * 5.0 + 5.0).toLong()
        val timer = object :
            CountDownTimer2((1000 * (second + random)), 1000L) {
            // Ticks are ignored; only the finish matters.
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish2() {
                if (liveInfo != null) {
                    val userId: String = UserManager.instance.token
                    val info = liveInfo
                    val nextLiveRequest =
                        UnionNextLiveRequest(userId, vid, cover, info?.name, info?.url, info?.message)
                    // The response is routed back to this controller with code 20.
                    nextLiveRequest.callback = CallbackDispatcher(this@UnionLiveController, 20)
                    HttpManager.getInstance().execute(nextLiveRequest)
                }
            }
        }
        timer.start()
        countdownTimer = timer
    }

    /**
     * An expire time of zero acts on the message now, and a positive one only announces the time
     * left in minutes; a negative expire time does nothing and is not uploaded.
     */
    fun onEventMainThread(guildChannelMsgContent: GuildChannelMsgContent?) {
        if (guildChannelMsgContent == null) {
            return
        }
        if (guildChannelMsgContent.expireTime == 0) {
            isCountingDown = false
            cancelCountdown()
            // Owners see a notice, while other users start recording with the message's vid, cover
            // and delay.
            if (guildChannelMsgContent.type == 1) {
                if (isOwner) {
                    getView().showMessage(ResourceProvider.getInstance().getString(R.string.dmd))
                } else {
                    startRecording(
                        guildChannelMsgContent.vid,
                        guildChannelMsgContent.cover,
                        guildChannelMsgContent.randomSecond.toLong()
                    )
                }
            } else if (guildChannelMsgContent.type == 2) {
                if (isOwner) {
                    getView().showMessage(ResourceProvider.getInstance().getString(R.string.dmc))
                } else {
                    val json = JSONObject()
                    val decoder = CryptoTables.decoder
                    json.put(decoder.decode(byteArrayOf(), byteArrayOf()), guildChannelMsgContent.vid ?: "")
                    json.put(decoder.decode(byteArrayOf(), byteArrayOf()), guildChannelMsgContent.unionId ?: "")
                    json.put(decoder.decode(byteArrayOf(), byteArrayOf()), "")
                    json.put(decoder.decode(byteArrayOf(), byteArrayOf()), guildChannelMsgContent.menuTime)
                    val adminKey = decoder.decode(byteArrayOf(), byteArrayOf())
                    val adminUids = guildChannelMsgContent.adminUids
                    // The value is 1 when adminUids is null or indexOf finds the current token,
                    // and 0 otherwise; a list of a and b with token b gives 1, and token c gives
                    // 0.
                    json.put(
                        adminKey,
                        (if (adminUids != null && adminUids.indexOf(UserManager.instance.token) == -1) 1 else 0) xor 1
                    )
                    val unionRoom = json.toString()
                    // The room string goes into both the recorder field and its jsonHolder before
                    // reload; with no recorder nothing is stored and videoRecorder stays null.
                    if (videoRecorder != null) {
                        videoRecorder!!.unionRoomInfo = unionRoom
                    }
                    if (videoRecorder != null && videoRecorder!!.jsonHolder != null) {
                        videoRecorder!!.jsonHolder.access_union_room(
                            unionRoom,
                            2
                        )
                    }
                    val recorder = videoRecorder
                    videoRecorder = if (recorder == null) null else recorder.reload()
                    getView().onDismiss2()
                    getView().showTitle(
                        ResourceProvider.getInstance().getFormattedString(
                            R.string.dma,
                            guildChannelMsgContent.name
                        )
                    )
                }
            }
            // Runs for every message with zero expire time, whatever its type.
            ChatUtils.uploadContent(guildChannelMsgContent)
        } else if (guildChannelMsgContent.expireTime > 0) {
            if (guildChannelMsgContent.type == 1) {
                if (isOwner) {
                    // Integer division drops partial minutes, so 150 seconds shows as 2.
                    getView().showMessage(
                        ResourceProvider.getInstance().getFormattedString(
                            R.string.dmg,
                            Integer.valueOf(guildChannelMsgContent.expireTime / 60)
                        )
                    )
                } else {
                    getView().showTitle(
                        ResourceProvider.getInstance().getFormattedString(
                            R.string.dlz,
                            name,
                            Integer.valueOf(guildChannelMsgContent.expireTime / 60),
                            guildChannelMsgContent.name
                        )
                    )
                }
            } else if (guildChannelMsgContent.type == 2) {
                if (isOwner) {
                    getView().showMessage(
                        ResourceProvider.getInstance().getFormattedString(
                            R.string.dmf,
                            Integer.valueOf(guildChannelMsgContent.expireTime / 60)
                        )
                    )
                }
            }
            ChatUtils.uploadContent(guildChannelMsgContent)
        }
    }

    /**
     * Carries all its values as request headers, with each null sent as an empty string.
     */
    class UnionNextLiveRequest constructor(
        val userId: String,
        val vid: String?,
        val channelId: String?,
        val groupId: String?,
        val roomId: String?,
        val sessionId: String?
    ) : ApiClient.BaseRequest(true) {

        override fun getHeaders(): Map<String, String> {
                val map = HashMap<String, String>()
                val decoder = CryptoTables.decoder
                map.put(decoder.decode(byteArrayOf(), byteArrayOf()), userId)
                map.put(decoder.decode(byteArrayOf(), byteArrayOf()), vid ?: "")
                map.put(decoder.decode(byteArrayOf(), byteArrayOf()), channelId ?: "")
                map.put(decoder.decode(byteArrayOf(), byteArrayOf()), groupId ?: "")
                map.put(decoder.decode(byteArrayOf(), byteArrayOf()), roomId ?: "")
                map.put(decoder.decode(byteArrayOf(), byteArrayOf()), sessionId ?: "")
                return map
            }

        override fun getUrl(): String =
            AppConstants.baseUrl + "/unionLive/nextlive"

        /**
         * No secret is supplied for this request.
         */
        override fun getSecret(): String? =
            null

        /**
         * Returns 1 and stores the parsed JsonResult in tag only when the checked field matches
         * the expected value; any other value, or text that fails to parse, gives 2.
         */
        override fun parseStatus(str: String): Int {
            val decoder = CryptoTables.decoder
            try {
                val json = JSONObject(str)
                val value = json.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
                if (value == decoder.decode(byteArrayOf(), byteArrayOf())) {
                    tag = JsonResult.fromJson(
                        json.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
                    )
                    return 1
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 2
        }

    }
}
