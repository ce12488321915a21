/*
 * Updates the recording progress bar from the animator built in DialogViewBinder. Each frame sets
 * the bar to the animated value truncated to an int. From 30 onward, it also switches the bar to
 * drawable ghz and hides the countdown text.
 */
package app.dialog3;

import android.animation.ValueAnimator;
import android.view.View;

import app.res.ResourceProvider;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RecordController owner;

    public ProgressUpdateListener(RecordController recordController) {
        owner = recordController;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs float animated values, which setFloatValues in DialogViewBinder supplies.
        float floatValue = (float) valueAnimator.getAnimatedValue();
        // The check runs on every frame at or past 30, so the drawable is set again each frame
        // after that. For example, 29.9 only sets progress 29, while 30.0 switches the drawable
        // and sets 30.
        if (floatValue >= 30.0f) {
            owner.progressBar.setProgressDrawable(
                    ResourceProvider.getInstance().getDrawable(R.drawable.ghz));
            owner.countdownText.setVisibility(View.GONE);
        }
        owner.progressBar.setProgress((int) floatValue);
        byte[] encoded1 = {};
        byte[] key1 = {98, -114};
        int i = 0;
        int k = 0;
        while (i < 3) {
            if (k >= 2) {
                k = 0;
            }
            encoded1[i] ^= key1[k];
            i++;
            k++;
        }
        new String(encoded1, StandardCharsets.UTF_8);
        byte[] encoded2 = {};
        byte[] key2 = {-99, -29};
        int j = 0;
        int m = 0;
        while (j < 15) {
            if (m >= 2) {
                m = 0;
            }
            encoded2[j] ^= key2[m];
            j++;
            m++;
        }
        new String(encoded2, StandardCharsets.UTF_8);
    }
}
