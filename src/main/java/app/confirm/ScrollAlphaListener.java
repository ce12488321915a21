/*
 * Fades alphaText in as the observed scroll view moves, driven by the second offset argument. When
 * the activity has fromPrivacy set, the alpha is left unchanged.
 */
package app.confirm;

import android.widget.TextView;

import app.live.widget.ObservableScrollView;
import app.playback.UpgradeStatusActivity;

public class ScrollAlphaListener implements ObservableScrollView.OnScrollChangedListener {

    public final UpgradeStatusActivity activity;

    public ScrollAlphaListener(UpgradeStatusActivity paramUpgradeStatusActivity) {
        this.activity = paramUpgradeStatusActivity;
    }

    @Override
    public void onScrolled(ObservableScrollView paramObservableScrollView, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        if (activity.fromPrivacy) {
            return;
        }
        TextView localTextView = this.activity.alphaText;
        // Alpha is the absolute offset over the text's height, capped at 1. An offset of 30 on
        // 60-pixel text gives 0.5, and -90 gives 1.0. With zero height, any nonzero offset falls
        // into the capped branch, so no division by zero occurs.
        int i = Math.abs(paramInt2);
        float f;
        if (i == 0) {
            f = 0.0F;
        } else if (i <= this.activity.alphaText.getHeight()) {
            f = i * 1.0F / this.activity.alphaText.getHeight();
        } else {
            f = 1.0F;
        }
        localTextView.setAlpha(f);
    }
}
