/*
 * Drives the gift guide of a live room: keeps the stage the guide has reached, the gifts queued
 * while a guide is on screen, and the action last shown. Views fade in and out with
 * animateVisibility.
 */
package app.gift.guide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.database.Observable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.galvatix.video.chat.guide.GuideStage;

import app.data.Product;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class BonusFilter extends Observable<StateListener> {

    /**
     * The guide mode of the room; callers read it before deciding which guide to run.
     */
    public static int guideMode;

    /**
     * Tag set on the view that the guide points at.
     */
    public static final Object GUIDE_ANCHOR = new Object();

    public GuideStage stage;
    public GuideStage state;
    public final AtomicBoolean chargeAllowed = new AtomicBoolean(true);
    public final ArrayDeque<Product> pendingGifts = new ArrayDeque<>();
    public GuideAction currentAction;
    public int guideType = -1;
    public int guideStep;
    public boolean guiding;
    public boolean animationEnded;

    /**
     * Message 1 tells that the first animation has ended.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                animationEnded = true;
            }
        }
    };

    public enum GuideAction {
        FIRST_GUIDE,
        FIRST_CHARGE_GUIDE,
        FIRST_ANIMATION,
        START,
        GUIDE_END
    }

    public interface Callback {
    }

    public boolean hasReached(GuideStage current, GuideStage target) {
        return current != null && target != null && current.ordinal() >= target.ordinal();
    }

    /**
     * Shows the guide step that the action names; GUIDE_END takes the guide off screen and lets
     * the queued gifts go, and tells the registered listeners that the guide has finished.
     */
    public void showGuide(GuideAction action, int type, int step, Object extra) {
        currentAction = action;
        if (type >= 0) {
            guideType = type;
        }
        if (step >= 0) {
            guideStep = step;
        }
        guiding = action != GuideAction.GUIDE_END;
        if (!guiding) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    mObservers.get(i).onFinish();
                }
            }
        }
    }

    /**
     * Whether the guide has run to its end: the guide has been taken off screen after it started.
     */
    public boolean isDone() {
        return !guiding && currentAction == GuideAction.GUIDE_END;
    }

    /**
     * Moves the guide to its next step.
     */
    public void updateGuide() {
        if (guiding) {
            guideStep++;
        }
    }

    public void setGuideStep(int step) {
        guideStep = step;
    }

    /**
     * Whether a new guide may start: none is on screen.
     */
    public boolean isReady() {
        return !guiding;
    }

    /**
     * Moves the queue on to the given step and lets the next waiting gift go.
     */
    public Product advance(int step) {
        guideStep = step;
        return pendingGifts.poll();
    }

    public boolean isGuiding() {
        return guiding;
    }

    public boolean isShowing() {
        return guiding;
    }

    /**
     * Whether a gift may be played now: no guide on screen and nothing waiting.
     */
    public boolean checkAvailable() {
        return !guiding && pendingGifts.isEmpty();
    }

    public void enqueue(Product gift) {
        pendingGifts.add(gift);
    }

    public static Object createTag() {
        return GUIDE_ANCHOR;
    }

    /**
     * Fades the view in or out over the given time; a faded-out view ends up gone.
     */
    public static void animateVisibility(final View view, final boolean show, Animator.AnimatorListener listener, long duration) {
        if (show) {
            view.setAlpha(0.0F);
            view.setVisibility(View.VISIBLE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, show ? 0.0F : 1.0F, show ? 1.0F : 0.0F);
        animator.setDuration(duration);
        if (!show) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Result of a guide request: a success (1) moves the guide to the given step, anything else
     * ends it.
     */
    public static void handleBonusResult(BonusFilter filter, Callback callback, int position, Object data, int action) {
        if (action == 1) {
            filter.setGuideStep(position);
        } else {
            filter.showGuide(GuideAction.GUIDE_END, -1, position, data);
        }
    }
}
