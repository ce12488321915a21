/*
 * Lets the user drag the whole content sideways off to the right and back, and turns small taps
 * into play/pause of the listener fragment's player. onInterceptTouchEvent decides when a
 * horizontal move is taken from the children. onTouchEvent follows the finger with scrollBy and,
 * on release, calls settleScroll. settleScroll animates through the Scroller and computeScroll to
 * fully cleared or fully shown, then updates the fragment. Top and bottom strips, the excluded
 * area and the panel flags keep touches going to the children.
 */
package welvozo;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.live.utils.CommonsSDK;
import com.google.android.material.math.MathUtils;
import com.melvono.adapter.EllatiaPlayerAdapter;
import com.melvono.fragment.EllatiaInfoFragment;
import com.melvono.fragment.EllatiaPlayerFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.settings3.SettingsWriter;

import app.res.ResourceProvider;

import app.obvidex.EllatiaPlayerCallback;

import app.util3.ScreenUtils;

public class SwipeDrawerLayout extends FrameLayout {

    /**
     * True when the latest drag step moved right; on release it chooses which threshold rule
     * settles the scroll.
     */
    public boolean isDraggingBack = false;
    public Scroller scroller;
    /**
     * Width of a full clear in pixels, equal to screenWidth; scrollX runs from 0 (shown) towards
     * -maxScrollOffset (cleared).
     */
    public float maxScrollOffset;
    public int touchSlop;
    public VelocityTracker velocityTracker;
    public float maxFlingVelocity;
    public float minFlingVelocity;
    public float lastX;
    public float lastY;
    public boolean isDragging = false;
    public int activePointerId;

    /**
     * Any listener set here must be a EllatiaPlayerCallback, since several methods cast it and
     * would throw ClassCastException otherwise.
     */
    public ViewScrollListener scrollListener;

    public float screenWidth;
    public float screenHeight;
    public float bottomEdge;
    public boolean giftFragmentShown = false;
    public boolean shareFragmentShown = false;
    public boolean taskListShown = false;
    public boolean inputFragmentShown = false;

    public Rect topRect;
    public Rect bottomRect;
    public boolean canClear = true;

    public ArrayList<Rect> clearRects = new ArrayList<>();
    /**
     * onInterceptTouchEvent overwrites these on every call that it doesn't intercept, so they hold
     * the previous event's point rather than the ACTION_DOWN point.
     */
    public float downX = 0;
    public float downY = 0;

    public SwipeDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = CommonsSDK.getViewConfiguration();
        DisplayMetrics dm = ResourceProvider.getInstance().getDisplayMetrics2();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Must run after screenWidth and screenHeight are set, because maxScrollOffset and the
        // strips are derived from them.
        updateBounds();
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = (configuration.getScaledMaximumFlingVelocity());
        minFlingVelocity = (configuration.getScaledMinimumFlingVelocity());
        scroller = new Scroller(context);
    }

    public void setViewScrollListener(ViewScrollListener listener) {
        scrollListener = listener;
    }

    public void settleScroll(final boolean toEnd) {
        if (toEnd) {
            // Ends at scrollX = -maxScrollOffset: from -400 with a maximum of 1080, the delta is
            // -680.
            scroller.startScroll(getScrollX(), 0, (int) -(maxScrollOffset + getScrollX()), 0);
        } else {
            // Ends at 0: from -400 the delta is +400. startScroll only records the target;
            // invalidate() leads to computeScroll, which animates it.
            scroller.startScroll(getScrollX(), 0, Math.abs(getScrollX()), 0);
        }
        invalidate();

        if (scrollListener != null) {
             // 500 ms outlasts the Scroller's default 250 ms duration, so the fragment is updated
             // after the scroll has settled.
             postDelayed(new Runnable() {
                @Override public void run() {
                    EllatiaPlayerCallback callback = (EllatiaPlayerCallback) scrollListener;
                    boolean toStart = !toEnd;
                    if (callback.fragment.isSwiping && callback.fragment.isActive) {
                        // Written only for a swipe-driven settle while the fragment is active: 306
                        // when returning to shown, 305 when cleared.
                        SettingsWriter.saveSetting(toStart ? 306 : 305, "");
                    }
                    EllatiaPlayerFragment fragment = callback.fragment;
                    EllatiaPlayerAdapter.PlayerOptions infoListener = fragment.infoFragment;
                    if (infoListener != null) {
                        ((EllatiaInfoFragment) infoListener).isScreenCleared = !toStart;
                    }
                    fragment.isSwiping = false;
                }
            }, 500);
        }
    }

    public final boolean isInTouchZone(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        return topRect.contains(x, y) || bottomRect.contains(x, y);
    }

    public final void updateBounds() {
        int navBarHeight = ScreenUtils.getNavBarHeight();
        maxScrollOffset = screenWidth;
        bottomEdge = screenHeight - navBarHeight;
        // The top strip spans 8–46 dp from the top, and the bottom strip spans the 48 dp above the
        // navigation bar, both across maxScrollOffset. Touches in either strip go to the children.
        topRect = new Rect(0, ScreenUtils.dpToPixelsRounded(8.0F), (int) maxScrollOffset, ScreenUtils.dpToPixelsRounded(46.0F));
        bottomRect = new Rect(0, (int) bottomEdge - ScreenUtils.dpToPixelsRounded(48.0F), (int) maxScrollOffset, (int) bottomEdge);
        new Rect(0, (int) bottomEdge - ScreenUtils.dpToPixelsRounded(100.0F), (int) maxScrollOffset, (int) bottomEdge - ScreenUtils.dpToPixelsRounded(48.0F));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the interpolated position and requests another frame, until
            // computeScrollOffset returns false.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public final boolean isInExcludedArea(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean isInRegion = false;

        if (!clearRects.isEmpty()) {
            isInRegion = false;
            // Stops at the first non-null rect containing the point.
            for (int i = 0; i <= clearRects.size() - 1; i++) {
                Rect rect = clearRects.get(i);
                if (rect != null && rect.contains(x, y)) {
                    isInRegion = true;
                } else {
                    isInRegion = false;
                }
                if (isInRegion) {
                    break;
                }
            }
        }

        if (scrollListener != null) {
            EllatiaPlayerFragment fragment = ((EllatiaPlayerCallback) scrollListener).fragment;
            float touchX = x;
            float touchY = y;
            View hintView = fragment.hintText;
            int[] location = new int[2];
            hintView.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int width = hintView.getWidth();
            int height = hintView.getHeight();
            // When a listener is set, this test against the hint view's on-screen bounds (edges
            // included) replaces the clearRects result.
            isInRegion = touchX >= left && touchX <= left + width && touchY >= top && touchY <= top + height;
        }

        return isInRegion;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if (isInTouchZone(event) || isInExcludedArea(event)) {
            return false;
        }

        // With clearing disabled or a panel shown, touches are only recorded and the children
        // handle them.
        if (!canClear || giftFragmentShown || shareFragmentShown || taskListShown || inputFragmentShown) {
            downX = touchX;
            downY = touchY;
            return  super.onInterceptTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float offsetX = Math.abs(touchX - downX);
            float offsetY = Math.abs(touchY - downY);
            // At scrollX 0 a leftward move is never taken; once scrolled, either direction
            // qualifies. The offsets are per-event steps, because downX/downY were set by the
            // previous call. A single step must exceed touchSlop horizontally while staying under
            // it vertically.
            if ((getScrollX() != 0 || !(downX - touchX > 0)) && !isDragging) {
                if (offsetX > touchSlop && offsetY < touchSlop) {
                    return true;
                }
            }
        }

        downX = touchX;
        downY = touchY;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // XOR-encoded strings that are decoded but not used
        byte[] encoded = {51, 78, 41, 66, 127, 85, 48, 72, 50, 7, 43, 66, 44, 83};
        byte[] key = {95, 39};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        new String(encoded, StandardCharsets.UTF_8);
        byte[] encoded2 = {89, -60, 88, -56, 70, -53, 10, -56, 68, -13, 69, -46, 73, -49, 111, -47, 79, -55, 94,
                -121, 16, -121};
        byte[] key2 = {42, -89};
        for (int i = 0, k = 0; i < encoded2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            encoded2[i] ^= key2[k];
        }
        new String(encoded2, StandardCharsets.UTF_8);
        event.toString();

        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here.
        if (!canClear) {
            return false;
        }

        // Only DOWN and MOVE are refused in these areas. UP and CANCEL still run, so a drag in
        // progress settles and the tracker is recycled.
        if (isInTouchZone(event) || isInExcludedArea(event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                return false;
            }
        }

        float x = event.getX();
        float y = event.getY();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Stored so that the release velocity is read for the first pointer.
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float offsetX = Math.abs(x - lastX);
                float offsetY = Math.abs(y - lastY);

                // lastX/lastY come from the previous event, so dragging starts once one step moves
                // more than touchSlop across and less than touchSlop vertically. The fragment is
                // then marked as swiping until settleScroll's delayed task clears it.
                if (!isDragging && offsetX > touchSlop && offsetY < touchSlop) {
                    isDragging = true;
                    if (scrollListener != null) {
                        ((EllatiaPlayerCallback) scrollListener).fragment.isSwiping = true;
                    }
                }

                if (offsetX > offsetY && isDragging) {
                    if (x - lastX > 0) {
                        // Moving right makes scrollX more negative and shifts the content right,
                        // e.g. lastX 300 and x 340 give scrollBy(-40).
                        scrollBy((int) (lastX - x), 0);
                        isDraggingBack = true;
                    } else if (x - lastX < 0) {
                        isDraggingBack = false;
                        int deltaX = (int) (lastX - x);
                        // Moving left brings the content back without passing 0. From -30 with a
                        // step of 50, -30 + 50 > 0 gives scrollTo(0, 0), and the following check
                        // then skips scrollBy.
                        if (getScrollX() + deltaX > 0) {
                            scrollTo(0, 0);
                        }
                        if (getScrollX() < 0) {
                            scrollBy(deltaX, 0);
                        }
                    }
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Less than 10 px from the recorded point counts as a tap. A tap resumes a paused
                // player and hides the play icon, or pauses a playing one and shows the icon.
                if (MathUtils.dist(downX, downY, x, y) < 10) {
                    if (scrollListener != null) {
                        EllatiaPlayerCallback callback = (EllatiaPlayerCallback) scrollListener;
                        KewlPlayerVideoHolder videoHolder = callback.fragment.videoHolder;
                        if (videoHolder != null && !videoHolder.isPlaying()) {
                            callback.fragment.resumePlayer();
                            callback.fragment.pauseCover.setVisibility(View.INVISIBLE);
                        } else {
                            KewlPlayerVideoHolder currentHolder = callback.fragment.videoHolder;
                            if (currentHolder != null && currentHolder.isPlaying()) {
                                callback.fragment.pausePlayer();
                                callback.fragment.pauseCover.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int velocityX;
                if (Build.VERSION.SDK_INT >= 26) {
                    velocityX = (int) velocityTracker.getXVelocity(activePointerId);
                } else {
                    velocityX = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);
                }

                if (isDragging) {
                    if (isDraggingBack) {
                        // After a rightward last step, a fast fling or more than a third cleared
                        // finishes the clear: with a maximum of 1080 and scrollX -400, 400 > 360,
                        // so settleScroll(true) runs.
                        if (Math.abs(velocityX) > minFlingVelocity * 3 || Math.abs(getScrollX()) > maxScrollOffset / 3) {
                            settleScroll(true);
                        } else {
                            settleScroll(false);
                        }
                    } else {
                        // After a leftward last step, a fast fling or more than a third still
                        // shown returns to 0. At scrollX -900, 180 < 360 is left, so the content
                        // stays cleared; at -600, 480 is left, so it returns. Only speed is
                        // tested, not the sign of the velocity.
                        if (Math.abs(velocityX) > minFlingVelocity * 3 || (maxScrollOffset + getScrollX()) > maxScrollOffset / 3) {
                            settleScroll(false);
                        } else {
                            settleScroll(true);
                        }
                    }
                }

                // Reset on every UP/CANCEL, taps included, so the next gesture starts undragged
                // with a fresh tracker.
                isDragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        // Kept as the reference for the next MOVE's step; every event that reaches this point is
        // consumed.
        lastX = x;
        lastY = y;
        return true;
    }

    public interface ViewScrollListener {
    }

    public void setCanClear(boolean canClear) {
        this.canClear = canClear;
    }

    /**
     * Each panel flag set to true makes onInterceptTouchEvent leave horizontal moves to the
     * children.
     */
    public void setGiftFragmentShow(boolean isShow) {
        this.giftFragmentShown = isShow;
    }

    public void setIsUnionLive(boolean isUnionLive) {
    }

    public void setInputFragmentShow(boolean inputFragmentShown) {
        this.inputFragmentShown = inputFragmentShown;
    }

    public void setShareFragmentShow(boolean shareFragmentShown) {
        this.shareFragmentShown = shareFragmentShown;
    }

    public void setLandScreen(boolean landScreen) {
        getContext();
        screenWidth = ScreenUtils.displayMetrics.widthPixels;
        getContext();
        screenHeight = ScreenUtils.displayMetrics.heightPixels;
        updateBounds();
    }

    public void setTaskListShow(boolean taskListShown) {
        this.taskListShown = taskListShown;
    }
}
