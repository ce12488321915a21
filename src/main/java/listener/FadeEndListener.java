package listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import api.request.RedPacketDialog;

/** Ends the slide from the red packet list to its web panel: the panel is left fully shown in place. */
public class FadeEndListener extends AnimatorListenerAdapter {
    public final RedPacketDialog host;
    public final View target;

    public FadeEndListener(RedPacketDialog host, View target) {
        this.host = host;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setAlpha(1f);
        target.setTranslationX(0f);
        target.setVisibility(View.VISIBLE);
    }
}
