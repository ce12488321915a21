package com.galvatix.video.chat.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Observer;

import app.gift.GiftPanelDialog;
import app.gift.guide.BonusFilter;
import app.gift.guide.GiftGuideMaskObserver;
import app.remote2.SelectionObservable;
import app.util3.ScreenUtils;

import com.plusme.live.R;

/**
 * The new user's send-gift guide over the gift panel. It first asks the user to pick a gift;
 * once a gift is picked (GiftGuideMaskObserver) it cuts a hole over the send button and points at
 * it. The guide ends when the panel closes or the gift is sent.
 */
public class NewUserSendGiftGuideMaskView {

    public static final int DEFAULT_STATE = 0;

    /** What the hole is cut around: a target view, a custom area, or nothing yet. */
    public enum Mode {
        NONE,
        TARGET,
        CUSTOM
    }

    public enum GuideState {
        DEFAULT,
        SHOWING,
        GIFT_SENT,
        DISMISSED
    }

    /** Hears the guide's state codes, such as 201 once the gift is sent. */
    public interface StateReporter {
        void resourceState(int state);
    }

    public final Context context;
    public Mode mode = Mode.NONE;
    public GuideState guideState = GuideState.DEFAULT;
    public GiftPanelDialog dialog;
    public GiftPanelDialog giftPanel;
    public SelectionObservable giftObservable;
    public final Observer giftObserver;
    public BonusFilter bonusFilter;
    public Object filterKey;
    public FrameLayout container;
    public View mRootParentView;
    public NewUserSendGiftGuideView guideView;
    public StateReporter resourceTable;
    public Object mLastInsertedFile;
    public View targetAnchor;
    public RectF targetRect;
    public RectF customRect;
    public float targetOffsetX;
    public float targetOffsetY;
    public float customOffsetX;
    public float customOffsetY;
    public float extraWidth;
    public float touchOffsetY;
    public int statusBarHeight;
    public int dismissReason = -1;

    public NewUserSendGiftGuideMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        this.giftObserver = new GiftGuideMaskObserver(this);
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Covers the gift panel's container and starts with the pick-a-gift step. */
    public void show() {
        if (container == null) {
            return;
        }
        dialog = giftPanel;
        mRootParentView = container;
        GuideMaskView view = new GuideMaskView(this, context);
        guideView = view;
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        touchOffsetY = location[1];
        guideState = GuideState.SHOWING;
        showStep(0);
    }

    /** Step 0 asks for a gift; step 1 cuts the hole over the send button. */
    public void showStep(int step) {
        if (guideView == null) {
            return;
        }
        if (step == 0) {
            mode = Mode.CUSTOM;
            guideView.introView.setVisibility(View.VISIBLE);
            guideView.actionView.setVisibility(View.GONE);
        } else {
            mode = Mode.TARGET;
            targetAnchor = container == null ? null : container.findViewById(R.id.cur);
            guideView.introView.setVisibility(View.GONE);
            guideView.actionView.setVisibility(View.VISIBLE);
        }
        guideView.requestLayout();
        guideView.invalidate();
    }

    public float getTargetOnScreenY() {
        if (targetAnchor == null) {
            return 0f;
        }
        int[] location = new int[2];
        targetAnchor.getLocationOnScreen(location);
        return location[1] - touchOffsetY;
    }

    public float getTargetWidth() {
        return targetAnchor == null ? 0f : targetAnchor.getMeasuredWidth();
    }

    public float getTargetHeight() {
        return targetAnchor == null ? 0f : targetAnchor.getMeasuredHeight();
    }

    public float dpToPx(float dp) {
        return ScreenUtils.dpToPixelsRounded(dp);
    }

    /** Draws the guide through drawContent in a layer, then clears a rounded hole at rect. */
    public void drawMask(Canvas canvas, RectF rect, float offsetX, float offsetY, Runnable drawContent) {
        canvas.saveLayer(new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight()), null);
        drawContent.run();
        RectF hole = new RectF(rect);
        hole.offset(offsetX, offsetY);
        Path path = new Path();
        float radius = dpToPx(4f);
        path.addRoundRect(hole, radius, radius, Path.Direction.CW);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /** Ends the guide; reason 0 is the panel closing, 1 the send button being gone. */
    public void dismiss(int reason) {
        dismissReason = reason;
        guideState = GuideState.DISMISSED;
        if (giftObservable != null) {
            giftObservable.deleteObserver(giftObserver);
        }
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
        mode = Mode.NONE;
    }
}
