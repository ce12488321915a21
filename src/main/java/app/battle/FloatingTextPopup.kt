/*
 * Shows a "+progress" label in a given colour on top of a FrameLayout. It animates the label for
 * 1.5 s through FloatAnimator, then removes it when the animation ends. Each call inflates and
 * attaches its own view, so several popups can run at once.
 */
package app.battle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.util3.ScreenUtils
import com.plusme.live.R
import java.util.Random

object FloatingTextPopup {

    @JvmStatic
    fun show(parent: FrameLayout, progress: Int, @ColorInt color: Int) {
        val frameLayout = LayoutInflater.from(parent.context).inflate(R.layout.bos, parent, false)
        val tv = frameLayout.findViewById<TextView>(R.id.jqg)!!
        tv.text = "+$progress"
        tv.setTextColor(color)
        // The label is attached before the animator starts, so the first update already moves a
        // visible view.
        parent.addView(frameLayout)

        // The phase is drawn from [0, 3.14), so labels shown together wobble out of step.
        val fallRadian = Random().nextDouble() * 3.14
        val fallDeltaX = ScreenUtils.dpToPixelsRounded(30.0f)
        val fallDeltaY = ScreenUtils.dpToPixelsRounded(110.0f)
        // The 0 to 1 range keeps FloatAnimator's square root on non-negative input.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(
            FloatAnimator(
                tv, fallRadian, fallDeltaX, fallDeltaY
            )
        )
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Removing the inflated view at the end stops finished popups from piling up in
                // parent.
                parent.removeView(frameLayout)
            }
        })
        animator.duration = 1500L
        animator.start()
    }
}
