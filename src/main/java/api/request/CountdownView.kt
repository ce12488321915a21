/*
 * Shows a small countdown badge with a message and an avatar. start() resets any running
 * CountdownTimer, then starts a new one that ticks once per second for the given number of
 * seconds, and shows the view only when the root board view passes canShowCountdown.
 * updateCountdown writes formatted remaining seconds into the text. Every visibility change goes
 * through setCountdownVisible, which also shows or hides the icon of the registered listener's
 * badge binder and loads the source URL into it. setRootBoardView and setViewCallBack must be
 * called before start for the board and chat view to be checked, and a detach resets the timer.
 */
package api.request

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.inputmethod.a_2
import app.anim.BadgeProgressBinder
import app.strings.StringConcat
import app.ui.listener2.CountdownCallback
import app.util.CountdownTimer
import app.util3.ScreenUtils
import app.widget.SafeImageView
import chat.presenter.listeners.LiveData2
import com.galvatix.video.chat.presenter.act.ActPresenter
import com.plusme.live.R
import java.nio.charset.StandardCharsets

class CountdownView : FrameLayout {
    private var countdownText: TextView? = null
    private var messageText: TextView? = null
    private var avatarView: SafeImageView? = null

    private var timer: CountdownTimer? = null

    private var source: String? = null
    private var rootBoardView: View? = null


    /**
     * Starts true. Only start() sets it false once a timer runs, and reset() sets it back to true.
     * onVisibilityChanged reads it, so a stopped countdown stays hidden.
     */
    @JvmField
    var timerStopped = true
    private var viewCallback: LiveData2? = null
    private var countdownListener: CountdownListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.cte, this)
        // The view is fixed at 56 dp square and centered horizontally, so the WRAP_CONTENT values
        // passed to the constructor are replaced at once.
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            height = ScreenUtils.dpToPixelsRounded(56.0f)
            width = ScreenUtils.dpToPixelsRounded(56.0f)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        countdownText = findViewById(R.id.bar)
        messageText = findViewById(R.id.jgs)
        avatarView = findViewById(R.id.uv)
    }

    fun setViewCallBack(boardView: LiveData2?) {
        viewCallback = boardView
    }

    private fun setCountDownText(remainingSeconds: Long) {
        // Negative counts are skipped, so the text keeps its last value. The seconds are narrowed
        // to Int before formatting.
        if (countdownText != null && remainingSeconds >= 0) {
           countdownText?.setText(CountdownTimer.formatHmsInt(remainingSeconds.toInt()))
        }
    }

    /**
     * Clears the listener before cancelling, so the old timer cannot call back into this view,
     * then drops it. With no timer, only the flag changes.
     */
    fun reset() {
        timerStopped = true
        timer?.apply {
            listener = null
            cancel()
            timer = null
        }
    }

    /**
     * True only when the view is VISIBLE and, if a callback with a chatView is set, that chat view
     * is neither showing a gift nor playing. A null callback or null chatView counts as allowed.
     * The callback must be an ActPresenter because it is cast.
     */
    private fun canShowCountdown(view: View): Boolean {
        return !(view.visibility != View.VISIBLE || (viewCallback != null && (viewCallback as ActPresenter).chatView != null && ((viewCallback as ActPresenter).chatView.isShowingGift() || (viewCallback as ActPresenter).chatView.isPlaying())))
    }

    fun start(avatarUrl: String?, duration: Long, message: String?, source: String?) {
        this.source = source
        this.reset()
        // Zero or negative durations only hide the view; the reset just above has already stopped
        // any earlier timer.
        if (duration > 0) {
            if (duration >= 0L) {
                this.reset()
                // Seconds become milliseconds with a one-second tick; for example, a duration of
                // 30 gives 30000 ms.
                this.timer = CountdownTimer(duration * 1000L, 1000L).apply {
                    listener = CountdownCallback(this@CountdownView)
                    start()
                }
                timerStopped = false
            }
            // Without a root board, or when the check fails, the timer still runs but the view
            // keeps its current visibility.
            if (rootBoardView != null && canShowCountdown(rootBoardView as View)) {
                setCountdownVisible(true)
            }
            messageText!!.text = message
            avatarView!!.loadUrlWithListener(avatarUrl, R.drawable.bzj, null, true)
        } else {
            setCountdownVisible(false)
        }
    }

    fun setCountdownVisible(visible: Boolean) {
        val builder = StringBuilder()
        // label bytes are decoded in place with a repeating key
        val labelBytes = byteArrayOf()
        val key = byteArrayOf(-86, 22)
        val length = labelBytes.size
        val keyLength = key.size
        var i = 0
        var j = 0
        while (i < length) {
            if (j >= keyLength) {
                j = 0
            }
            labelBytes[i] = (labelBytes[i].toInt() xor key[j].toInt()).toByte()
            i++
            j++
        }
        StringConcat.appendBoolean(builder, String(labelBytes, StandardCharsets.UTF_8), visible)
        // GONE rather than INVISIBLE, so a hidden countdown takes no layout space.
        visibility = if (visible) View.VISIBLE else View.GONE

        countdownListener?.let {
            // The icon follows canShowCountdown for this view after the visibility change above,
            // not the requested flag. For example, a chat view that is showing a gift keeps the
            // icon hidden even when visible is true.
            val isVisible = canShowCountdown(this)
            val sourceRef = source
            // the listener wraps the binder that owns the badge icon
            val binder = (it as a_2).d as BadgeProgressBinder
            if (isVisible) {
                binder.iconImage?.let { view ->
                    view.setVisibility(View.VISIBLE)
                }
                binder.iconImage?.let { safeImageView ->
                    safeImageView.loadUrlWithListener(sourceRef, -1, null, true)
                }
            } else {
                binder.iconImage?.let { view ->
                    view.setVisibility(View.GONE)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.reset()
    }


    /**
     * Runs when this view or an ancestor changes visibility. With no root board set the check
     * gives false, which hides the countdown, so only a showable board and a running timer keep it
     * visible.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val legacy = rootBoardView?.let { canShowCountdown(it) } ?: false
        setCountdownVisible(legacy && !timerStopped)
    }

    interface CountdownListener

    fun setCountdownTimerListener(listener: CountdownListener?) {
        countdownListener = listener
    }

    fun setRootBoardView(boardView: View?) {
        rootBoardView = boardView
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Static, so code that holds only the view can push a tick; it forwards to the private
         * setter, which ignores negative values.
         */
        @JvmStatic
        fun updateCountdown(view: CountdownView, remainingSeconds: Long) {
            view.setCountDownText(remainingSeconds)
        }
    }
}
