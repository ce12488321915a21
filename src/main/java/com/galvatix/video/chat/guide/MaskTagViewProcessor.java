package com.galvatix.video.chat.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.util3.ScreenUtils;

/**
 * A guide mask over an activity: it covers the window with the view of getMaskView and follows
 * one target after another, each found in the window by its tag (the first by its id). The
 * subclasses draw the hole over the target and place their guide beside it.
 */
public abstract class MaskTagViewProcessor {

    public Context context;
    public Activity mActivity;
    public String mTargetTag;
    public String mOldTargetTag;
    public int targetId;
    public int guideState;
    public RectF targetRect;
    public Object guideStatusListener;
    public View targetView;
    public View maskView;

    public MaskTagViewProcessor(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /** The view that covers the window while the guide shows. */
    public abstract View getMaskView();

    public void attachTo(Activity activity) {
        mActivity = activity;
    }

    public void setGuideState(int state) {
        guideState = state;
    }

    /** Starts the guide over: no target has been shown yet. */
    public void onGuideReset() {
        mOldTargetTag = null;
        mTargetTag = null;
        targetRect = null;
        targetView = null;
    }

    public ViewGroup getDecorView() {
        if (mActivity == null || mActivity.getWindow() == null) {
            return null;
        }
        return (ViewGroup) mActivity.getWindow().getDecorView();
    }

    /** Moves the guide to the view tagged tag; an empty tag ends the guide. */
    public void showGuide(String tag) {
        mTargetTag = tag;
        ViewGroup decor = getDecorView();
        if (TextUtils.isEmpty(tag) || decor == null) {
            dismiss();
            return;
        }
        targetView = decor.findViewWithTag(tag);
        if (targetView == null && targetId != 0) {
            targetView = decor.findViewById(targetId);
        }
        if (maskView == null) {
            maskView = getMaskView();
        }
        if (maskView.getParent() == null) {
            decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        maskView.requestLayout();
        maskView.invalidate();
    }

    public void dismiss() {
        if (maskView != null && maskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        maskView = null;
        targetView = null;
        targetRect = null;
    }

    public boolean isShowing() {
        return maskView != null && maskView.getParent() != null;
    }

    public int getStatusBarHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public float dpToPx(float dp) {
        return ScreenUtils.dpToPixelsRounded(dp);
    }

    private int[] targetLocation() {
        int[] location = new int[2];
        if (targetView != null) {
            targetView.getLocationOnScreen(location);
        }
        return location;
    }

    public int getTargetOnScreenX() {
        return targetLocation()[0];
    }

    /** The target's top in the mask's coordinates, which start below the status bar. */
    public int getTargetOnScreenY() {
        return targetLocation()[1] - getStatusBarHeight();
    }

    public int getTargetWidth() {
        return targetView == null ? 0 : targetView.getMeasuredWidth();
    }

    public int getTargetHeight() {
        return targetView == null ? 0 : targetView.getMeasuredHeight();
    }
}
