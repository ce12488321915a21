/*
 * Turns a downward drag on an image-browser page into swipe-to-dismiss. onInterceptTouchEvent
 * records the finger and translation at ACTION_DOWN, moves, shrinks and fades the page on
 * mostly-downward single-finger moves, and on release either calls animateDismiss, which finishes
 * the owning ImageBrowserActivity, or snaps everything back. That activity is reached by casting
 * swipeListener to GalleryTouchAdapter and using its owner, a path that runs only while
 * gestureListener is non-null, so both listeners have to be set.
 */
package com.beldetia.letter.view.gallery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.chat3.PaintFactory;

import app.gallery.listeners.GalleryTouchAdapter;

import app.media.ImageBrowserActivity;

import app.util3.ScreenUtils;

import com.beldetia.letter.view.gallery.model.ImageBrowserConfig;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import ui.statusbar.StatusBarHeightProvider;

import ui.window.WindowUtils;

public class LetterGestureView extends RelativeLayout {
    /**
     * Real screen height, read once when the class loads; drag distance is divided by it to get
     * the shrink factor.
     */
    public static final int DISMISS_DISTANCE = ScreenUtils.getRealHeight();
    /**
     * Fallback slop in pixels, replaced by the scaled touch slop when CommonsSDK supplies a
     * ViewConfiguration; a swipe starts only past twice this distance.
     */
    public int touchSlop = 8;
    public float downRawX, downRawY, downTranslationY, downTranslationX;
    /**
     * multiPointerSeen is set when any extra finger lifts and blocks swiping until ACTION_UP or
     * ACTION_CANCEL clears it; swiping latches once the start test passes, so later moves keep
     * following the finger even if they turn sideways.
     */
    public boolean multiPointerSeen,swiping;

    public SwipeListener swipeListener;
    public interface SwipeListener {
    }

    public GestureListener gestureListener;
    public interface GestureListener {
    }

    public void setOnGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    public void setOnSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public LetterGestureView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        if (CommonsSDK.getViewConfiguration() != null) {
            ViewConfiguration vc;
            vc = CommonsSDK.getViewConfiguration();
            touchSlop = vc.getScaledTouchSlop();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Scales go from the passed values to 0.3, alpha from 1 to 0 and both translations back to 0,
     * all together in a set built by PaintFactory with 250; callers pass the scale reached during
     * the drag, so the shrink continues without a jump.
     */
    public void animateDismiss(float startScaleX, float startScaleY) {
        final float DISMISS_SCALE = 0.3f;
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(this, View.SCALE_X, startScaleX, DISMISS_SCALE);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(this, View.SCALE_Y, startScaleY, DISMISS_SCALE);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(this, View.ALPHA, 1, 0);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, getTranslationX(), 0);
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, getTranslationY(), 0);
        AnimatorSet set = PaintFactory.createAnimatorSet(250);
        set.play(anim1).with(anim2).with(anim3).with(anim4).with(anim5);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Bars are hidden and the background cleared before finish(), and
                // overridePendingTransition(0, 0) keeps a window exit animation from playing after
                // this one.
                if (gestureListener != null) {
                    GalleryTouchAdapter f = (GalleryTouchAdapter) swipeListener;
                    f.owner.bottomBar.setVisibility(View.GONE);
                    f.owner.indicatorLayout.setVisibility(View.GONE);
                    f.owner.backgroundLayout.setAlpha(0.0f);
                    f.owner.finish();
                    f.owner.overridePendingTransition(0,0);
                }

            }
        });
        set.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                downTranslationY = getTranslationY();
                downTranslationX = getTranslationX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Raw screen coordinates are used because this view's own translation and scale
                // change during the drag.
                float displacementX = ev.getRawX() - downRawX;
                float displacementY = ev.getRawY() - downRawY;
                if (ev.getPointerCount() == 1 && !multiPointerSeen) {
                    // With slop 8, a move of dy 20 and dx 9 starts the swipe, while dy 20 and dx
                    // 11 does not; once swiping is true the test is skipped.
                    if ((displacementY > 0 && Math.abs(displacementY) > touchSlop * 2 && Math.abs(displacementX) < Math.abs(displacementY) / 2) || swiping) {
                        if (gestureListener!= null) {
                            GalleryTouchAdapter f = (GalleryTouchAdapter) swipeListener;
                            f.owner.indicatorLayout.setVisibility(View.GONE);
                            f.owner.bottomBar.setVisibility(View.GONE);
                            // The background fades over the first 500 px and is clamped to 0.3..1;
                            // dy 200 gives 0.6, dy 400 gives 0.2, raised to 0.3.
                            float alpha = 1 - displacementY / 500.0f;
                            if (alpha < 0.3) {
                                alpha = 0.3f;
                            }
                            if (alpha > 1) {
                                alpha = 1.0f;
                            }
                            f.owner.backgroundLayout.setAlpha(alpha);
                            // Outside full-screen mode the status bar is made transparent and a
                            // black strip with the same alpha sits under it, so that area fades
                            // together with the background.
                            if (ImageBrowserActivity.config != null && !ImageBrowserActivity.config.fullScreen) {
                                ImageBrowserActivity activity = f.owner;
                                final int alphas = (int) (255 * alpha);
                                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                                WindowUtils.applySystemWindowInsets(activity);
                                // The strip with id jfj is looked up first so repeated moves reuse
                                // one view instead of adding another each time.
                                ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
                                View view = decorView.findViewById(R.id.jfj);
                                if (view!= null) {
                                    //如果隐藏则显示
                                    if (view.getVisibility() == View.GONE) {
                                        view.setVisibility(View.VISIBLE);
                                    }
                                    view.setBackgroundColor(Color.argb(alphas, 0, 0, 0));
                                } else {
                                    view = new View(activity);
                                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarHeightProvider.getStatusBarHeight());
                                    view.setLayoutParams(layoutParams2);
                                    view.setBackgroundColor(Color.argb(alphas, 0, 0, 0));
                                    view.setId(R.id.jfj);
                                    //创建一个与状态栏一样大的黑色矩形
                                    decorView.addView(view);
                                }
                            }
                        }

                        setBackgroundColor(Color.TRANSPARENT);
                        swiping = true;
                        setTranslationY(downTranslationY + displacementY);
                        setTranslationX(downTranslationX + displacementX);
                        // With a 2000 px screen, dy 500 gives scale 0.75; dy 1200 gives 0.4 and is
                        // held at 0.5.
                        float scale = 1 - displacementY / DISMISS_DISTANCE;
                        if (scale < 0.5f) scale = 0.5f;
                        setScaleX(scale);
                        setScaleY(scale);
                    }

                    // Moving above the start point restores full size, position and black
                    // background; swiping stays true, so dragging down again resumes the swipe.
                    if (displacementY < 0) {
                        setAlpha(1);
                        setTranslationX(0);
                        setTranslationY(0);
                        setScaleX(1);
                        setScaleY(1);
                        setBackgroundColor(Color.BLACK);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                multiPointerSeen = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (swiping && !multiPointerSeen) {
                    swiping = false;
                    // Dismiss needs more than 166 px of translation at release; anything shorter
                    // falls through to the reset below.
                    if (getTranslationY() > 166.0f) {
                        // Recomputed from the release position with the same formula and floor as
                        // during moves, so the dismiss animation starts from what is on screen.
                        float scale = 1 - (ev.getRawY() - downRawY) / DISMISS_DISTANCE;
                        if (scale < 0.5f) scale = 0.5f;
                        if (gestureListener!= null) {
                            GalleryTouchAdapter f = (GalleryTouchAdapter) swipeListener;
                            f.owner.backgroundLayout.setAlpha(0.0f);
                        }
                        animateDismiss(scale, scale);
                        break;
                    }
                }
                multiPointerSeen = false;
                setAlpha(1);
                setTranslationX(0);
                setTranslationY(0);
                setScaleX(1);
                setScaleY(1);
                setBackgroundColor(Color.BLACK);

                // The indicator is hidden when the owner has at most one item, otherwise shown
                // only when ImageBrowserActivity.config is set; the background returns to full
                // opacity.
                if (gestureListener != null) {
                    GalleryTouchAdapter f = (GalleryTouchAdapter) swipeListener;
                    if (f.owner.items.size() <= 1) {
                        f.owner.indicatorLayout.setVisibility(View.GONE);
                    } else {
                        f.owner.indicatorLayout.setVisibility(View.VISIBLE);
                        if (ImageBrowserActivity.config != null) {
                            f.owner.indicatorLayout.setVisibility(View.VISIBLE);
                        } else {
                            f.owner.indicatorLayout.setVisibility(View.GONE);
                        }
                    }
                    f.owner.backgroundLayout.setAlpha(1.0f);
                }
                break;
            }
        }
        // Interception is never taken, so children keep receiving the whole event stream while
        // this view watches it.
        return false;
    }
}
