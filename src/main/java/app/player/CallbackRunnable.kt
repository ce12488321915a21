/*
 * Packs several deferred UI, payment and playback actions into one Runnable. caseId selects the
 * branch, target is cast to the type that branch expects, and flag is its single boolean argument.
 * Each branch casts target without a check, so a caseId paired with the wrong target throws
 * ClassCastException when run. xorDecode is a local helper used by two branches.
 */
package app.player

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.animation.ValueAnimator
import app.dialog5.ChargeDialog
import app.dialog5.ItemViewHolder
import app.dialog5.ProgressBinder
import app.main.HideViewAnimator
import app.main.MainActivity
import app.util3.ScreenUtils
import com.lorbenix.lmpaymentcomponent.PaymentController
import com.galvatix.video.chat.animation.LMAnimationVersionAdapter
import com.galvatix.video.chat.presenter.common.LiveType
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter
import com.lanvitor.rtc.LVRTCEngine
import com.lanvitor.rtc.callback.LVRTCCallback
import java.nio.charset.StandardCharsets
import kotlin.math.min
import ui.popup2.PopupAnimatorListener
import ui.popup2.PopupHelper
import ui.popup2.SlideUpdater

/** XORs [data] in place with the repeating [key] and decodes the result as UTF-8. */
private fun xorDecode(data: ByteArray, key: ByteArray): String {
    // The key must be non-empty, since key[0] is read on the first pass. data is overwritten in
    // place, so the caller's array holds the decoded bytes afterwards.
    var keyIndex = 0
    for (index in data.indices) {
        // The key repeats. With a two-byte key, data bytes 0, 1 and 2 use key bytes 0, 1 and 0.
        if (keyIndex >= key.size) {
            keyIndex = 0
        }
        // The XOR is done on Int values and truncated back to a byte. Applying the same key twice
        // restores the original bytes.
        data[index] = (data[index].toInt() xor key[keyIndex].toInt()).toByte()
        keyIndex++
    }
    return String(data, StandardCharsets.UTF_8)
}

/** Runs one of several deferred callbacks on [target], selected by [caseId]. */
class CallbackRunnable(val target: Any, val flag: Boolean, val caseId: Int) : Runnable {
    override fun run() {
        when (caseId) {
            // Playback starts only when flag is true, a player holder exists and it is not already
            // playing. Otherwise nothing happens.
            0 ->
                run {
                    val floatingVideoController: FloatingVideoController =
                        target as FloatingVideoController
                    val needJustifyVisibleWithOxin: Boolean = flag

                    floatingVideoController.playerHolder?.let { holder ->
                        if (needJustifyVisibleWithOxin
                            && holder.isPlaying.not()
                        ) {
                            xorDecode(
                                byteArrayOf(
                                    59, -8, 10, -19, 9, -11, 8, -1, 75, -30, 14, -26, 2, -14, 2, -9, 10, -32, 2, -5, 5,
                                    -76, 13, -11, 2, -8, 14, -16, 71, -76, 25, -15, 31, -26, 18, -3, 5, -13, 69, -70, 69
                                ),
                                byteArrayOf(107, -108)
                            )
                            // Any exception from start is caught here, so it does not propagate
                            // out of run on the posting thread.
                            try {
                                holder.start()
                                xorDecode(
                                    byteArrayOf(
                                        19, -12, 53, -29, 56, -79, 49, -3, 32, -24, 35, -16, 34, -6, 97, -30, 53, -16,
                                        51, -27
                                    ),
                                    byteArrayOf(65, -111)
                                )
                            } catch (e: Exception) {
                                xorDecode(
                                    byteArrayOf(
                                        -58, -98, -32, -119, -19, -37, -28, -105, -11, -126, -10, -102, -9, -112, -76,
                                        -99, -11, -110, -8, -98, -16
                                    ),
                                    byteArrayOf(-108, -5)
                                )
                            }
                        }
                    }
                }
            1 ->
                run {
                    val view: View = target as View
                    val hasFocus: Boolean = flag
                    // flag is forwarded as the window focus state.
                    view.dispatchWindowFocusChanged(hasFocus)
                }
            2 ->
                run {
                    val paymentController: PaymentController = target as PaymentController
                    val isPlayPending: Boolean = flag

                    // If no callback is set, this branch does nothing.
                    paymentController.callback?.onPendingChanged(isPlayPending)
                }
            3 ->
                run {
                    val lMAnimationVersionActiveAdapter: LMAnimationVersionAdapter =
                        target as LMAnimationVersionAdapter
                    val autoDismiss: Boolean = flag

                    lMAnimationVersionActiveAdapter.view?.let { view: PopupHelper ->
                        if (autoDismiss.not()) {
                            view.dismiss()
                        } else {
                            val popupOverlay: ViewGroup? = view.overlay
                            if (popupOverlay == null) {
                                view.dismiss()
                            } else {
                                // This left margin centres the popup. For example, with a 1080 px
                                // screen and a 600 px popup it is 240.
                                val initialMarginLeft: Int =
                                    (ScreenUtils.getRealWidth() - PopupHelper.POPUP_WIDTH) / 2
                                val animatorListener: Animator.AnimatorListener =
                                    PopupAnimatorListener(view)
                                // This is the pixel size of 1 dp, so density * 20 is a 20 dp gap
                                // from the right edge.
                                val density: Int = ScreenUtils.dpToPixelsRounded(1.0f)
                                // Continuing the example at 3 px per dp, min(840, 1080 - 60) gives
                                // 840. The popup therefore slides 840 px to the left.
                                val targetMarginLeft: Int = min(
                                        PopupHelper.POPUP_WIDTH + initialMarginLeft,
                                        ScreenUtils.getRealWidth() - density * 20)

                                val listener: SlideUpdater = SlideUpdater(view, popupOverlay)
                                ValueAnimator().apply {
                                    startDelay = 0
                                    duration = 500L
                                    setFloatValues(0.0f, (-targetMarginLeft).toFloat())
                                    // The slide accelerates, starting slowly and leaving quickly.
                                    // PopupAnimatorListener receives the animation's lifecycle
                                    // events.
                                    interpolator = AccelerateInterpolator()
                                    addUpdateListener(listener)
                                    addListener(animatorListener)
                                }.let {
                                    it.start()
                                }

                            }
                        }
                    }
                }
            4 ->
                run{
                    val treasurePendantPresenter: TreasurePendantPresenter = target as TreasurePendantPresenter
                    val display: Boolean = flag

                    val liveRoomContext = treasurePendantPresenter.liveRoom

                    // Nothing happens unless the activity is still alive and a dialog host exists.
                    liveRoomContext.takeIf { it.isActivityAlive }
                        ?.let {
                            val liveType: LiveType? = liveRoomContext.liveType
                            liveRoomContext.dialogHost
                                ?.let {
                                    val isMicOn: Boolean = liveRoomContext.isMicOn
                                    // Input visibility is changed only when it differs from the
                                    // current mic state.
                                    if (isMicOn != display) {
                                        liveRoomContext.setInputVisible(display)
                                    }
                                    // The tip is shown only to viewers of video or audio lives
                                    // whose queue is empty.
                                    if ((liveType == LiveType.WATCH_LIVE
                                                || liveType == LiveType.AUDIO_WATCH_LIVE
) && treasurePendantPresenter.queue.getCount() == 0) {
                                        liveRoomContext.showTip(xorDecode(byteArrayOf(50), byteArrayOf(3, 73)))
                                    }
                                }
                        }

                }


            5 ->
                run{
                    val lVRTCCallback: LVRTCCallback  = target as LVRTCCallback
                    // target and flag are passed through unchanged.
                    lVRTCCallback.onMixComplete(flag)
                }
            6 ->
                run{
                    val mainActivity: MainActivity = target as MainActivity
                    val showFloatingView: Boolean = flag


                    // If mChatCallBar is null, nothing is done. The returns below leave run()
                    // itself, not just this branch, because run is inline.
                    if (mainActivity.mChatCallBar != null) {
                        val root: View? = mainActivity.floatingView

                        if (root == null) {
                            return
                        }

                        if (mainActivity.destroyed) {
                            return
                        }

                        if (showFloatingView) {
                            // clearAnimation stops any running view animation before visibility
                            // changes, so an in-flight animation cannot override the new state.
                            root.clearAnimation()
                            root.visibility = View.VISIBLE

                            // Each show posts a new HideViewAnimator for 3 s later. Posts from
                            // earlier shows stay queued.
                            root.postDelayed(HideViewAnimator(mainActivity), 3000L
                            )
                        } else {
                            root.clearAnimation()
                            root.visibility = View.GONE
                        }
                    }
                }


            else ->
                run{
                    // Every caseId outside 0 to 6, including negative ones, lands here. The
                    // holder's listener must be a ProgressBinder.
                    val itemViewHolder: ItemViewHolder = target as ItemViewHolder
                    val isSuccess: Boolean = flag

                    itemViewHolder.setChecked(isSuccess)
                    val chargeId: String = itemViewHolder.model.userId
                    val listener: ProgressBinder = itemViewHolder.listener as ProgressBinder
                    // The progress bar is hidden before the result is reported.
                    listener.progressBar.visibility = View.GONE

                    val listener2: ChargeDialog.PayDialogListener? = listener.dialog.listener

                    // The pay result is reported only when the dialog has a payListener.
                    listener2?.onPayResult(isSuccess, chargeId)
                }
        }
    }
}
