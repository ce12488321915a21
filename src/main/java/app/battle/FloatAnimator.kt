/*
 * Turns a float animator's 0 to 1 progress into a floating label that rises, wobbles sideways,
 * fades and shrinks. FloatingTextPopup creates one per label, with a random phase and pixel
 * distances.
 */
package app.battle

import android.animation.ValueAnimator
import android.widget.TextView
import kotlin.math.sin
import kotlin.math.sqrt

class FloatAnimator : ValueAnimator.AnimatorUpdateListener {

    /* 外部变量*/
    val tv: TextView
    val fallRadian: Double
    val fallDeltaX: Int
    val fallDeltaY: Int

    constructor(tv: TextView, fallRadian: Double, fallDeltaX: Int, fallDeltaY: Int) {
        this.tv = tv
        this.fallRadian = fallRadian
        this.fallDeltaX = fallDeltaX
        this.fallDeltaY = fallDeltaY
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs the animator to produce Float values, as ValueAnimator.ofFloat does.
        val originX: Float = animation.animatedValue as Float
        // The square root makes early motion fast. At 0.25, the fraction is 0.5, alpha is 0.5 and
        // the label has risen half of fallDeltaY.
        val originFraction: Float = sqrt(originX)
        tv.alpha = 1 - originFraction
        // Sideways wobble whose amplitude grows as the text rises
        tv.translationX = sin(5 * originFraction + fallRadian).toFloat() * originFraction * fallDeltaX
        tv.translationY = -fallDeltaY * originFraction
        // The scale falls linearly from 1 to 2/3 at the end.
        val scale: Float = 1 - originX / 3
        tv.scaleX = scale
        tv.scaleY = scale
    }

}
