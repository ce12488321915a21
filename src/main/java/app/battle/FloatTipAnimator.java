package app.battle;

import android.view.View;

/** Floats a prop tip up by its own height and fades it out over the two seconds it is shown. */
public class FloatTipAnimator implements Runnable {
    public static final long DURATION = 2000L;

    public final PropEffectOverlay overlay;
    public final View tipView;

    public FloatTipAnimator(PropEffectOverlay overlay, View tipView) {
        this.overlay = overlay;
        this.tipView = tipView;
    }

    @Override
    public void run() {
        if (tipView == null) {
            return;
        }
        tipView.animate().translationY(-tipView.getHeight()).alpha(0.0F).setDuration(DURATION).start();
    }
}
