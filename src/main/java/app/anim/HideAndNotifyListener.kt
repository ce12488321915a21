/*
 * Hides the owner's root view when an animation finishes, and if the owner's info is set, removes
 * this user's items from it as an ActPresenter.
 */
package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.galvatix.video.chat.presenter.act.ActPresenter

class HideAndNotifyListener(
    private val owner: BadgeProgressBinder,
    private val userData: String
) : AnimatorListenerAdapter() {

    /**
     * Android also calls onAnimationEnd after a cancel, so on a cancel this work runs twice.
     */
    override fun onAnimationCancel(animation: Animator) {
        owner.rootView?.visibility = View.GONE
        val targetForRemove = owner.info
        if (targetForRemove != null) {
            (targetForRemove as ActPresenter).removeItemsByUser(userData)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        owner.rootView?.visibility = View.GONE
        val targetForRemove = owner.info
        if (targetForRemove != null) {
            (targetForRemove as ActPresenter).removeItemsByUser(userData)
        }
    }
}
