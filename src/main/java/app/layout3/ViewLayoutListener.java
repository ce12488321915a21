/*
 * Once the progress bar has been laid out, reads widths from a VipProgressView's child views. From
 * them it stores the bar width, the right-text offset and the minimum and maximum margins that
 * bound positions along the bar.
 */
package app.layout3;

import android.view.View;

import app.util3.ScreenUtils;

import viplevel.VipProgressView;

public class ViewLayoutListener implements View.OnLayoutChangeListener {
    public final VipProgressView host;

    public ViewLayoutListener(VipProgressView progressView) {
        this.host = progressView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        VipProgressView progressView = this.host;
        progressView.progressWidth = progressView.progressBar.getWidth();
        progressView.edgeOffset = progressView.rightText.getWidth();
        // maxMargin is the view width minus end padding minus the right text's width. For example,
        // 400 px wide with 16 px end padding and a 60 px right text gives 324.
        int width = progressView.getWidth() - progressView.getPaddingEnd();
        progressView.maxMargin = (width - progressView.edgeOffset);
        int marginEnd = progressView.leftText.getWidth() / 2;
        int paddingStart = progressView.getPaddingStart();
        // minMargin is half the left text's width, plus the start padding, plus a 6 dp gap.
        progressView.minMargin = (marginEnd + paddingStart) + ScreenUtils
                .dpToPixelsRounded(6.0f);
        // Measurements are only needed once
        this.host.progressBar.removeOnLayoutChangeListener(this);
    }
}
