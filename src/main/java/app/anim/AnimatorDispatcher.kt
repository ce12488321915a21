/*
 * A single ValueAnimator update listener shared by several unrelated targets. The mode chosen at
 * construction decides which type the target is cast to and which of its properties takes the
 * animated value on each frame. A target that does not match its mode throws ClassCastException on
 * the first update.
 */
package app.anim

import android.animation.ValueAnimator
import app.roulette.RouletteLayout
import app.sticker2.StickerDragLayout
import chart.RadarChartView
import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment
import floating.view.SlidingContainer
import pet.widget.PetPulseView

/**
 * Shared ValueAnimator update listener: [mode] selects what [target] is
 * and how the animated value is applied to it.
 */
class AnimatorDispatcher(
    private val target: Any,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // Mode 0 uses the animated value directly as the badge image's alpha, so the
                // animator should run within 0 to 1.
                val holder = target as BadgeProgressBinder
                val value = animation.animatedValue as Float
                holder.badgeImage?.alpha = value
            }
            1 -> {
                val frag = target as NewUpLiveEndFragment
                val value = animation.animatedValue as Float
                frag.progressView?.let {
                    it.progress = value
                    it.invalidate()
                }
            }
            2 -> {
                val pulseView = target as PetPulseView
                // The value is parsed through its string form, so this mode needs an integer
                // animator; a float such as 0.5 would fail to parse.
                val frame = animation.animatedValue.toString().toInt()
                pulseView.labelView.setAlpha(frame.toFloat())
            }
            3 -> {
                val chart = target as RadarChartView
                chart.animationFinished = true
                val value = animation.animatedValue as Float
                chart.animationProgress = value
                chart.invalidate()
            }
            4 -> {
                val layout = target as RouletteLayout
                val value = animation.animatedValue as Float
                layout.itemAngle = value
                // The angle is stored on the layout and also pushed to the wheel view, and then
                // the layout is laid out again.
                layout.wheelView.setRotateAngle(value)
                layout.requestLayout()
            }
            5 -> {
                val layout = target as StickerDragLayout
                // This mode ignores the animated value and only forces a redraw on each frame.
                layout.invalidate()
            }
            else -> {
                // Any mode other than 0 to 5 ends up here.
                val slidingContainer = target as SlidingContainer
                val value = animation.animatedValue as Float
                // The value scales the container's maximum width; for example, maxWidth 200 and
                // value 0.25 give extraWidth 50.
                slidingContainer.extraWidth = (slidingContainer.maxWidth * value).toInt()
                slidingContainer.requestLayout()
            }
        }
    }
}
