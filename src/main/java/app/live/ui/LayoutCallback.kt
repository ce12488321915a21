/*
 * Runs on each global layout pass and, depending on arg, adjusts one of three hosts given as
 * subject: a ConstelRewardDialog, an AlertDialog or a LiveMarqueeNewPresenter. subject is cast to
 * the type that arg selects, so the pair must match or the cast throws. For arg 0 the listener
 * removes itself from liveLayout's observer after one pass; the other branches leave it
 * registered, so they run again on later layouts.
 */
package app.live.ui

import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.animation.ValueAnimator
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.util3.ScreenUtils
import com.beldetia.game.constellation.ConstelRewardDialog
import com.beldetia.security.util.AlertDialog
import com.galvatix.video.chat.presenter.marquee.LiveMarqueeNewPresenter
import com.plusme.live.R
import live.anim.MarqueeDelayUpdateListener
import live.anim.MarqueeUpdateListener
import live.marquee.MarqueeAnimationCancelListener
import live.marquee.MarqueeAnimationEndListener

// 通用全局布局回调。
// 按 arg 分别处理：奖励弹窗容器高度同步、对话框内容高度限制、跑马灯进出动画。
class LayoutCallback(
    val subject: Any,
    val arg: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (arg) {
            0 -> { // 让容器高度等于内容高度加 31dp
                val dialog = subject as ConstelRewardDialog
                val liveLayout = dialog.findViewById(R.id.axr) as LinearLayout?
                val choiceLayout = dialog.findViewById(R.id.axu) as FrameLayout?

                val liveHeight = liveLayout?.height!!
                // Example: with liveLayout 200 px tall on a 2x screen, 31 dp rounds to 62 px and
                // choiceLayout is set to 262 px.
                val choiceHeight = ScreenUtils.dpToPixelsRounded(31.0f) + liveHeight
                val layoutParams = choiceLayout?.layoutParams
                // Layout params are reassigned only when the height differs, which avoids
                // requesting another layout for the same size.
                if (choiceLayout != null && layoutParams != null && layoutParams.height != choiceHeight) {
                    layoutParams.height = choiceHeight
                    choiceLayout.layoutParams = layoutParams
                }

                val observer = liveLayout?.viewTreeObserver
                if (observer != null) {
                    // Detached only after the height is applied, so this branch does not run again
                    // for later layouts of that tree.
                    observer.removeOnGlobalLayoutListener(this)
                }
            }

            1 -> { // 限制对话框内容高度不超过屏高的 60% 减 140dp
                val dialog = subject as AlertDialog
                val child = dialog.messageScroll.getChildAt(0)
                if (child != null) {
                    val childHeight = child.height
                    // Example: a 2000 px tall screen at 3x density gives 1200 - 420 = 780, so a
                    // 900 px child is capped at 780 while a 500 px child keeps 500.
                    val maxHeight = (ScreenUtils.getRealHeight() * 0.6f - ScreenUtils.dpToPixelsRounded(140.0f)).toInt()
                    val targetHeight = if (childHeight > maxHeight) maxHeight else childHeight
                    ScreenUtils.setLayoutSize(dialog.messageScroll, -3, targetHeight)
                }
            }

            else -> { // 跑马灯滑入动画及延迟后的滑出动画
                val presenter = subject as LiveMarqueeNewPresenter
                val marqueeView = presenter.marqueeView
                if (marqueeView != null) {
                    val marqueeWidth = marqueeView.width

                    // Animators from an earlier pass are cancelled and cleared before new ones are
                    // built, so two slide-ins never run at once from this listener.
                    presenter.animator?.let {
                        it.cancel()
                        presenter.animator = null
                    }
                    presenter.valueAnimator?.let {
                        it.cancel()
                        presenter.valueAnimator = null
                    }

                    val mView = presenter.marqueeView
                    val endListener = MarqueeAnimationEndListener(presenter)
                    // The rounded 1 dp is multiplied by 10, so the margin is a whole multiple of
                    // ten pixels; at 3x density it is 30 px, and on a 1080 px wide screen the
                    // first animator runs from 1050 to 30 over 500 ms.
                    val rightMargin = ScreenUtils.dpToPixelsRounded(1.0f) * 10
                    val rightX = ScreenUtils.getRealWidth() - rightMargin

                    presenter.animator = ValueAnimator().apply {
                        interpolator = AccelerateDecelerateInterpolator()
                        duration = 500L
                        setFloatValues(rightX.toFloat(), rightMargin.toFloat())
                        addUpdateListener(MarqueeUpdateListener(mView, 0))
                        addListener(endListener)
                    }

                    // 停留秒数
                    val delay = if (mView != null && mView.isExpanded()) 2 else 3

                    val cancelListener = MarqueeAnimationCancelListener(presenter)
                    val collapsedWidth = ScreenUtils.dpToPixelsRounded(1.0f) * 10
                    val delayTarget = ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(1.0f) * 20
                    // The exit distance is the marquee width capped at the screen width less 20
                    // dp; at 3x density on a 1080 px screen a 1200 px marquee gives 1020, so the
                    // second animator runs from 30 to -1020.
                    val showSpeaker = minOf(marqueeWidth, delayTarget)

                    presenter.valueAnimator = ValueAnimator().apply {
                        startDelay = delay * 1000L
                        duration = 500L
                        setFloatValues(collapsedWidth.toFloat(), (-showSpeaker).toFloat())
                        interpolator = AccelerateInterpolator()
                        addUpdateListener(MarqueeDelayUpdateListener(mView, 0))
                        addListener(cancelListener)
                    }

                    // Only the first animator is started here; the second one is only stored on
                    // the presenter.
                    val anim = presenter.animator
                    if (anim != null) {
                        anim.start()
                    } else {
                        presenter.hide()
                    }
                }
            }
        }
    }
}
