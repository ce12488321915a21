/*
 * Drives the guard badge and the guard countdown inside a live room. bindView must run first: it
 * stores the root view and the LiveRoomView, reads the live type and makes the avatar click open
 * the pay flow through updateGuardLevel. hideGuardCard creates a PayHelper with this presenter as
 * its result listener and requests the rank list. The guard-star and face-reset messages then
 * update that helper's payResult and pass it to the listener, whose onPayResult shows or hides the
 * avatar according to shouldShowGuard. onProgress lazily inflates the countdown view and restarts
 * its timer, and destroy stops any timer still running.
 */
package com.galvatix.video.chat.presenter.guard

import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.text.StringUtils2
import app.dialog5.AvatarView
import app.dialog5.ChargeDialog
import app.dialog5.ChargeOrder
import app.dialog5.CountdownTask
import app.dialog5.CountdownView
import app.dialog5.GuardRankCallback
import app.dialog5.PayHelper
import app.live.guard.GuardRefreshTask
import app.live.view2.LiveRoomView
import app.live.view2.PageLifecycleHandlers
import app.main.GameItem
import app.renew.GuardFansInfo
import app.renew.GuardRankRequester
import app.ui3.EmptyCountClickListener
import app.util.CountDownTimer2
import app.util.StatsReporter
import app.util3.ScreenUtils
import app.widget.RetryImageView
import com.app.immsg.msg.GuardStarMsgContent
import com.app.immsg.msg.LMUserFaceResetMsgContent
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.galvatix.video.chat.presenter.common.LiveType
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.nio.charset.StandardCharsets

open class LiveGuardPresenter : ILiveGuardPresenter {
    @JvmField
    var liveView: LiveRoomView? = null

    @JvmField
    var liveType: LiveType? = null

    @JvmField
    var guardButton: AvatarView? = null

    @JvmField
    var guardStub: CountdownView? = null

    @JvmField
    var guardRequest: PayHelper? = null

    @JvmField
    var rootView: View? = null

    /**
     * Passed to PayHelper.startPay. The charge group of a closed charge dialog is handed to the
     * room view whatever the success flag is, and pay results are reported as selected or
     * unselected.
     */
    @JvmField
    var guardCallback: ChargeDialog.PayDialogListener = object : ChargeDialog.PayDialogListener {
        override fun onDismissed(chargeGroup: ChargeOrder.ChargeGroup?, checked: Boolean) {
            val liveRoomView = liveView
            if (liveRoomView != null) {
                liveRoomView.addListener(chargeGroup)
            }
        }

        override fun onPayResult(checked: Boolean, key: String?) {
            val liveRoomView = liveView ?: return
            val dialogHost: GameItem = liveRoomView.getDialogHost() ?: return
            // Nothing is reported when the key equals the host's current gameKey, or when the room
            // view or its dialog host is null.
            if (TextUtils.equals(key, dialogHost.gameKey)) {
                return
            }
            if (checked) {
                StatsReporter.instance.reportSelected(dialogHost.titleText, dialogHost.summary, key)
            } else {
                StatsReporter.instance.reportUnselected(dialogHost.titleText, dialogHost.summary, key)
            }
        }
    }

    /**
     * True only when a remote integer setting equals 1 (a missing one reads as 0), the room is not
     * loading, the viewer is not the anchor and the live type is neither gold-game type. It is
     * false while no room view is bound.
     */
    fun shouldShowGuard(): Boolean {
        val liveRoomView = liveView ?: return false
        val firstBytes = byteArrayOf(-30, -1, -28, -8, -31)
        val firstMask = byteArrayOf(-123, -118)
        // Both lookup keys are rebuilt at runtime by XOR-ing each byte with mask[i % 2], so even
        // indices use the first mask byte and odd ones the second.
        for (i in 0 until 5) {
            firstBytes[i] = (firstBytes[i].toInt() xor firstMask[i % 2].toInt()).toByte()
        }
        val first = String(firstBytes, StandardCharsets.UTF_8)
        val secondBytes = byteArrayOf(2, -86, 31, -88, 47, -96, 30, -79, 21, -73)
        val secondMask = byteArrayOf(112, -59)
        for (i in 0 until 10) {
            secondBytes[i] = (secondBytes[i].toInt() xor secondMask[i % 2].toInt()).toByte()
        }
        return StringUtils2.getInt(first, String(secondBytes, StandardCharsets.UTF_8), 0) == 1 && !liveRoomView.isLoading() && !liveRoomView.isAnchor() && liveType != LiveType.GOLD_GAME_LIVE_WATCH && liveType != LiveType.GOLD_GAME_LIVE_UPLIVE
    }

    /**
     * Opens the pay flow for this room. liveView!! throws if bindView has not run. Nothing opens
     * once the activity is no longer alive, although the stats event below is still sent.
     */
    override fun updateGuardLevel(source: Int, enabled: Boolean) {
        val liveRoomView = liveView!!
        val activity: FragmentActivity? = liveRoomView.getActivity()
        val roomId = liveRoomView.getRoomId()
        val avatarUrl = liveRoomView.getAvatarUrl()
        val title = liveRoomView.getTitle()
        // The avatar click passes source 1, so only other callers passing 6 send this event.
        if (source == 6) {
            StatsReporter.reportEvent(1733, "")
        }
        if (liveRoomView.isActivityAlive()) {
            PayHelper.startPay(activity, roomId, avatarUrl, title, enabled, guardCallback)
        }
    }

    /**
     * Acts only for the five listed live types: it installs a fresh PayHelper as guardRequest,
     * registers this presenter as its result listener and posts a rank-list request for the room.
     * Other types leave the previous helper in place.
     */
    override fun hideGuardCard() {
        val liveRoomView = liveView ?: return
        val roomId = liveRoomView.getRoomId()
        val title = liveRoomView.getTitle()
        val type = liveType
        if (type == LiveType.AUDIO_UP_LIVE || type == LiveType.UP_LIVE || type == LiveType.WATCH_LIVE || type == LiveType.AUDIO_WATCH_LIVE || type == LiveType.REPLAY) {
            val payHelper = PayHelper()
            guardRequest = payHelper
            payHelper.resultListener = this
            GuardRankRequester.postRankList(roomId, null, title, 1, 1, GuardRankCallback(payHelper))
        }
    }

    /**
     * Shows and restarts the countdown when either value is positive. When both are zero or
     * negative, the view and any running timer are left untouched.
     */
    override fun onProgress(seconds: Int, extra: Int) {
        // A ViewStub inflates only once and removes itself from the layout, so the inflated
        // CountdownView is cached in guardStub. With no root view or stub, the method returns
        // without effect.
        if (guardStub == null) {
            val root = rootView
            if (root != null) {
                val stub = root.findViewById<ViewStub>(R.id.guard_countdown_stub)
                if (stub != null) {
                    guardStub = stub.inflate() as CountdownView
                }
            }
        }
        val countdownView = guardStub ?: return
        val guardRefreshTask = GuardRefreshTask(this)
        if (seconds > 0 || extra > 0) {
            // Both existing timers are stopped first, so repeated calls never leave two countdowns
            // ticking on the same view.
            val firstTimer: CountDownTimer2? = countdownView.firstTimer
            if (firstTimer != null) {
                firstTimer.cancel()
                countdownView.firstTimer = null
            }
            val timer: CountDownTimer2? = countdownView.timer
            if (timer != null) {
                timer.cancel()
                countdownView.timer = null
            }
            // 0 is View.VISIBLE.
            countdownView.setVisibility(0)
            countdownView.setOnClickListener(EmptyCountClickListener(countdownView))
            val retryImageView = countdownView.findViewById<RetryImageView>(R.id.countdown_image)
            // The image address is rebuilt at runtime with the same alternating two-byte XOR mask.
            val bytes = byteArrayOf(6, 77, 0, 74, 5, 103, 3, 77, 7, 94, 79, 79, 4, 90, 17)
            val mask = byteArrayOf(97, 56)
            for (i in 0 until 15) {
                bytes[i] = (bytes[i].toInt() xor mask[i % 2].toInt()).toByte()
            }
            retryImageView?.loadWithRetry(String(bytes, StandardCharsets.UTF_8), 3)
            val textView = countdownView.findViewById<LMTextView>(R.id.countdown_text)
            countdownView.remainingSeconds = seconds
            // Runs for seconds × 1000 ms with a 1000 ms tick; for example, seconds = 90 gives
            // 90000 ms and 90 ticks. extra and a GuardRefreshTask tied to this presenter are
            // passed along.
            val countdownTask = CountdownTask(countdownView, (seconds * 1000).toLong(), 1000L, textView, retryImageView, extra, guardRefreshTask)
            // Kept as firstTimer so the next onProgress or destroy can stop it.
            countdownView.firstTimer = countdownTask
            countdownTask.start()
        }
    }

    override fun onFinished(enabled: Boolean) {
        val liveRoomView = liveView
        if (liveRoomView != null) {
            liveRoomView.setChatEnabled3(enabled)
        }
    }

    /**
     * Applies only when the message uid is non-empty and equals the stored guard's userId. The new
     * face replaces the avatar, the listener is re-notified, and the button is then redrawn at 30
     * dp, so when the listener is this presenter its 25 dp drawing is overwritten.
     */
    override fun onUserFaceReset(content: LMUserFaceResetMsgContent?) {
        if (content == null || TextUtils.isEmpty(content.uid)) {
            return
        }
        val payHelper = guardRequest ?: return
        val payResult: GuardFansInfo = payHelper.payResult ?: return
        if (TextUtils.isEmpty(payResult.userId) || payResult.userId != content.uid) {
            return
        }
        payResult.avatar = content.face
        payHelper.payResult = payResult
        val resultListener = payHelper.resultListener
        if (resultListener != null) {
            resultListener.onPayResult(payResult)
        }
        val avatarView = guardButton
        if (avatarView != null) {
            avatarView.showAvatar(ScreenUtils.dpToPixelsRounded(30.0f), payResult.avatar, R.drawable.default_avatar, payResult.stealth)
        }
    }

    /**
     * Ignored until a PayHelper exists; content!! then throws on a null message. A match needs the
     * message vid to equal the room title, plus a non-empty uid and avatar.
     */
    override fun onGuardStar(content: GuardStarMsgContent?) {
        val liveRoomView = liveView ?: return
        val title = liveRoomView.getTitle()
        val payHelper = guardRequest
        if (payHelper != null) {
            val uid = content!!.uid
            val avatar = content.avatar
            // invisible equal to 1 is passed as the last GuardFansInfo constructor argument.
            val invisible = content.invisible == 1
            if (TextUtils.equals(title, content.vid) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(avatar)) {
                val guardFansInfo = GuardFansInfo(uid, avatar, "", 1, "", 0L, 0, false, false, 0, false, false, invisible)
                payHelper.payResult = guardFansInfo
                val resultListener = payHelper.resultListener
                if (resultListener != null) {
                    resultListener.onPayResult(guardFansInfo)
                }
            } else {
                // A mismatch clears the stored result without notifying the listener, so the
                // avatar keeps its current state until the next onPayResult or setGuardVisible.
                payHelper.setPayResult(null)
            }
        }
    }

    /**
     * Shows the avatar at 25 dp only when shouldShowGuard holds and the info has both an avatar
     * and a userId; otherwise it hides it (8 is View.GONE). Room dialogs are dismissed in both
     * cases, but not when no guard button was found.
     */
    override fun onPayResult(guardFansInfo: GuardFansInfo?) {
        val avatarView = guardButton ?: return
        if (guardFansInfo != null && shouldShowGuard() && !TextUtils.isEmpty(guardFansInfo.avatar) && !TextUtils.isEmpty(guardFansInfo.userId)) {
            avatarView.showAvatar(ScreenUtils.dpToPixelsRounded(25.0f), guardFansInfo.avatar, R.drawable.default_avatar, guardFansInfo.stealth)
            avatarView.setVisibility(0)
        } else {
            avatarView.setVisibility(8)
        }
        val liveRoomView = liveView
        if (liveRoomView != null) {
            liveRoomView.dismissDialogs()
        }
    }

    /**
     * The button is shown only when requested and when shouldShowGuard holds; the stored guard
     * result is not consulted.
     */
    override fun setGuardVisible(visible: Boolean) {
        val view: FrameLayout? = guardButton
        if (view != null) {
            view.setVisibility(if (visible && shouldShowGuard()) 0 else 8)
        }
    }

    /**
     * Stops both countdown timers; the inflated view stays in the layout and keeps its visibility.
     */
    override fun destroy() {
        val countdownView = guardStub
        if (countdownView != null) {
            val firstTimer: CountDownTimer2? = countdownView.firstTimer
            if (firstTimer != null) {
                firstTimer.cancel()
                countdownView.firstTimer = null
            }
            val timer: CountDownTimer2? = countdownView.timer
            if (timer != null) {
                timer.cancel()
                countdownView.timer = null
            }
        }
    }

    /**
     * liveRoomView must not be null, or this throws. Always returns false.
     */
    override fun bindView(view: View, liveRoomView: LiveRoomView?): Boolean {
        rootView = view
        liveView = liveRoomView
        liveType = liveRoomView!!.getLiveType()
        val avatarView = view.findViewById<AvatarView>(R.id.guard_avatar)
        guardButton = avatarView
        if (avatarView != null) {
            avatarView.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(clicked: View) {
                    // Guards the click because updateGuardLevel dereferences liveView with !!.
                    if (liveView != null) {
                        updateGuardLevel(1, false)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
                }
            })
        }
        return false
    }

    /**
     * Each lifecycle callback only forwards this presenter to the matching PageLifecycleHandlers
     * method.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun pause() {
        PageLifecycleHandlers.onPagePause(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun resume() {
        PageLifecycleHandlers.onPageResume(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun start() {
        PageLifecycleHandlers.onPageStart(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun stop() {
        PageLifecycleHandlers.onPageStop(this)
    }
}
