/*
 * Forwards the end of an animation to the listener stored in a ListenerBinding; the other animator
 * callbacks keep the adapter's empty defaults.
 */
package app.runnable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ForwardingAnimatorListener extends AnimatorListenerAdapter {

    public final GiftAnimSpec.ListenerBinding callback;

    public ForwardingAnimatorListener(SlotQueueRenderer slotQueueRenderer, GiftAnimSpec.ListenerBinding callbackIn) {
        this.callback = callbackIn;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        this.callback.listener.onAnimationEnd(animation);
    }
}
