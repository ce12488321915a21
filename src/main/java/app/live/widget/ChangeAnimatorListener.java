/*
 * Listens to the animator that runs the old holder's side of a change animation in a
 * FadeItemAnimator. It reports the change as starting, and at end detaches itself, resets the old
 * view's alpha, scale and translation, reports the change as finished, removes the old holder from
 * changeAnimations and asks the owner to check for completion.
 */
package app.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ChangeAnimatorListener extends AnimatorListenerAdapter {
    public final FadeItemAnimator owner;
    public final FadeItemAnimator.ChangeInfo changeInfo;
    public final ViewPropertyAnimator animator;
    public final View view;

    public ChangeAnimatorListener(FadeItemAnimator owner, FadeItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimator animator, View view) {
        this.owner = owner;
        this.changeInfo = changeInfo;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The true flag marks the callback as being for the old holder of the change.
        owner.dispatchChangeStarting(changeInfo.oldHolder, true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.animator.setListener(null);
        // Alpha and both scales are set to 0 while translations go back to 0, leaving the old view
        // invisible and collapsed in place.
        view.setAlpha(0.0f);
        view.setTranslationX(0.0f);
        view.setScaleY(0.0f);
        view.setScaleX(0.0f);
        view.setTranslationY(0.0f);
        owner.dispatchChangeFinished(changeInfo.oldHolder, true);
        // changeAnimations is keyed by the old holder, matching the holder reported above.
        owner.changeAnimations.remove(changeInfo.oldHolder);
        owner.dispatchFinishedWhenDone();
    }
}
