/*
 * Removes the given view from its ConstraintLayout once the animation ends, and this also happens
 * after a cancel.
 */
package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class RemoveViewOnEnd(
    private val container: ConstraintLayout,
    private val view: View
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        container.removeView(view)
    }
}
