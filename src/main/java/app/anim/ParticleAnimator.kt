package app.anim

import android.animation.ValueAnimator
import android.widget.TextView
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Fades the view out while it sways sideways along a sine wave, rises and shrinks.
 */
class ParticleAnimator(
    private val view: TextView,
    private val angle: Double,
    private val widthRange: Int,
    private val heightRange: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        val sqrt = sqrt(value)
        view.alpha = 1f - sqrt
        view.translationX = sin(5 * sqrt + angle).toFloat() * sqrt * widthRange
        view.translationY = -heightRange * sqrt
        val scale = 1f - value / 3
        view.scaleX = scale
        view.scaleY = scale
    }
}
