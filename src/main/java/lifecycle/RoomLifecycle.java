package lifecycle;

import android.animation.ValueAnimator;

import com.misatec.manager.room.money.ValleVioManager;

/** What a call room's money panel does on its host's lifecycle events: its pulse runs only while the host is resumed. */
public class RoomLifecycle {

    public static void onStart(ValleVioManager manager) {
        // the pulse starts from the countdown, not from the host
    }

    public static void onResume(ValleVioManager manager) {
        ValueAnimator animator = manager.pulseAnimator;
        if (animator != null && animator.isPaused()) {
            animator.resume();
        }
    }

    public static void onPause(ValleVioManager manager) {
        ValueAnimator animator = manager.pulseAnimator;
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    public static void onStop(ValleVioManager manager) {
        onPause(manager);
    }

    public static void onDestroy(ValleVioManager manager) {
        ValueAnimator animator = manager.pulseAnimator;
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            manager.pulseAnimator = null;
        }
    }
}
