package giftpop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.misatec.manager.room.gift.CallGiftManager;

/** Once a gift has slid in, leaves it on screen a while, then clears it and plays the next gift. */
public class AnimationEndListener extends AnimatorListenerAdapter {
    public static final long SHOW_DURATION = 2000L;

    public final CallGiftManager manager;

    public AnimationEndListener(CallGiftManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Runnable next = new Runnable() {
            @Override
            public void run() {
                if (manager.container != null) {
                    manager.container.removeAllViews();
                }
                manager.playNextGift();
            }
        };
        if (manager.handler != null) {
            manager.handler.postDelayed(next, SHOW_DURATION);
        } else {
            next.run();
        }
    }
}
