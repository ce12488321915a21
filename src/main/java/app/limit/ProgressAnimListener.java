/*
 * Drives a countdown screen from a running ValueAnimator: each frame sets presenter's progress bar
 * from the elapsed play time and shows the animator's integer value in presenter's countdown text.
 */
package app.limit;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.beldetia.letter.view.presenter.LimitPicPresenter;

/**
 * 动画进度更新监听器
 */
public class ProgressAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final LimitPicPresenter presenter;
    /**
     * Starts at -1 so the first frame always writes the text.
     */
    public int lastValue = -1;

    public ProgressAnimListener(LimitPicPresenter presenter, long duration) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        long currentTime = animation.getCurrentPlayTime();
        // Progress is measured against a fixed 5000 ms, not the constructor's duration. For
        // example, 2500 ms elapsed gives 0.5, so the bar is set to 50.
        double progress = 1d * currentTime / 5000L;
        presenter.progressBar.setProgress((int) (progress * 100));
        int value = (Integer) animation.getAnimatedValue();
        // The text is only rewritten when the integer changes, not on every frame.
        if (value != lastValue) {
            lastValue = value;
            presenter.countdownText.setText(String.valueOf(lastValue));
        }
    }
}
