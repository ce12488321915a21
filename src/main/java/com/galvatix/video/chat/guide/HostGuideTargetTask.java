package com.galvatix.video.chat.guide;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import app.util3.ScreenUtils;

/**
 * Finds the new host guide's current target in the window once it has been laid out, cuts the
 * highlight around it and fades in the target's bubble. A target that is missing ends the guide
 * when no tag is left, and is reported to the status listener.
 */
public class HostGuideTargetTask implements Runnable {
    public final View root;
    public final NewHostGuideMaskView mask;
    public final NewHostGuideView guideView;

    public HostGuideTargetTask(View root, NewHostGuideMaskView mask, NewHostGuideView guideView) {
        this.root = root;
        this.mask = mask;
        this.guideView = guideView;
    }

    @Override
    public void run() {
        String tag = mask.mTargetTag;
        View target = root.findViewWithTag(tag);
        if (target == null) {
            if (TextUtils.isEmpty(tag)) {
                mask.dismiss();
            }
            if (mask.guideStatusListener instanceof HostGuideStatusHandler) {
                ((HostGuideStatusHandler) mask.guideStatusListener).onTargetNotFound(tag);
            }
            return;
        }
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1] - mask.getStatusBarHeight();
        float right = left + target.getMeasuredWidth();
        float bottom = top + target.getMeasuredHeight();
        int minSize = ScreenUtils.dpToPixelsRounded(10.0f);
        // Targets that are too small get a default highlight size
        if (target.getMeasuredWidth() < minSize || target.getMeasuredHeight() < minSize) {
            right = left + ScreenUtils.dpToPixelsRounded(60.0f);
            bottom = top + ScreenUtils.dpToPixelsRounded(32.0f);
        }
        mask.targetRect = new RectF(left, top, right, bottom);
        View bubble = guideView.getGuideView(tag);
        if (bubble != null) {
            bubble.setAlpha(0.0f);
            bubble.setVisibility(View.VISIBLE);
            bubble.animate().alpha(1.0f).setDuration(200).setListener(null).start();
        }
        guideView.requestLayout();
    }
}
