/*
 * Shows a one-minute prompt inside a SwipeableLayout that bindView finds. showPrompt fills in the
 * icon, text and click target, then runs a shared countdown. The countdown drives the progress
 * bar, animates the message about three seconds in and, when it finishes, slides the whole prompt
 * off to the left. The countdown and both animators are created once and reused, and destroy
 * cancels them. showPrompt does nothing until bindView has set view and returnView.
 */
package com.galvatix.video.chat.presenter.obvitro;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.widget.MarqueeTextView;

import app.dialog3.SwipeableLayout;

import com.plusme.live.R;

import app.click.ClickDispatcher;

import animation.ViewOffsetListener;
import animation.ViewTranslateListener;

import app.obvitro.anim.HideViewOnEndListener;
import app.obvitro.anim.ViewFadeListener;

import app.util.CountDownTimer2;

import game.h5.dialog.MultiCallbackListener;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import app.res.ResourceProvider;

public class ObviTroPreviousPresenter implements IObviTroPreviousPresenter {

    public LiveRoomView view;
    public SwipeableLayout returnView;
    /**
     * Built on the first showPrompt and started again on later ones; destroy cancels it and drops
     * it.
     */
    public CountDownTimer2 countDownTimer;
    public ValueAnimator messageAnimator;
    /**
     * Holds the slide-out of the whole prompt that slideReturn builds, not a progress animation.
     */
    public ValueAnimator progressAnimator;

    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView liveRoomView) {
        this.view = liveRoomView;
        // findViewById returns null if R.id.fsz is not under rootView, and showPrompt then returns
        // early.
        returnView = rootView.findViewById(R.id.fsz);
        return true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    public void destroy() {
        // The timer reference is dropped so that a later showPrompt builds a new one; the
        // animators are only cancelled and stay reusable.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (messageAnimator != null) {
            messageAnimator.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    @Override
    public void showPrompt(String iconUrl, String link) {
        if (view == null)
            return;
        if (returnView == null)
            return;
        // A prompt already on screen is left as it is, so the countdown is not restarted while it
        // shows.
        if (returnView.getVisibility() == View.VISIBLE) {
            return;
        }
        returnView.setVisibility(View.VISIBLE);

        returnView.iconView.displayImage(iconUrl, R.drawable.bzd);
        String appText = ResourceProvider.getInstance().getString(R.string.exx);
        if (!TextUtils.isEmpty(appText)) {
            returnView.messageView.setAppText(appText);
        }
        returnView.setOnClickListener(new ClickDispatcher(this, link, 10));

        if (countDownTimer == null) {
            // A maximum of 60 matches the countdown in seconds, so the bar runs from 60 down to 0.
            returnView.setMaxProgress(60f);
            countDownTimer = new SlideTask(this, 60000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (returnView != null)
                        returnView.progressView.setProgress(millisUntilFinished / 1000f);
                    // Integer division matches any tick with 57000 to 57999 ms left, about three
                    // seconds after the start.
                    if (millisUntilFinished / 1000 == 57) {
                        if (returnView != null) {
                            if (returnView.messageView.isOverflowing()) {
                                MarqueeTextView textView = returnView.messageView;
                                // A message too wide for its view scrolls as a marquee; this here
                                // is the timer object, not the presenter.
                                textView.start(1, textView.getMeasuredWidth(), new MultiCallbackListener(this, 4));
                            } else {
                                slideMessage(ObviTroPreviousPresenter.this);
                            }
                        }
                    }
                }

                @Override
                public void onFinish2() {
                    if (returnView != null) // 进度条归零
                        returnView.progressView.setProgress(0f);
                    if (returnView != null) // 向左滑出屏幕
                        slideReturn();
                }
            };
        }
        countDownTimer.start();
    }

    private void slideReturn() {
        if (returnView == null)
            return;
        // Any running slide is cancelled before it starts again from the beginning.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (progressAnimator == null) {
            final ViewGroup view = returnView;
            // Width is read only when the animator is first built, and later slides reuse that
            // distance: a 300 px prompt moves linearly from 0 to -300 over 400 ms.
            int viewWidth = view.getMeasuredWidth();
            ValueAnimator animator = new ValueAnimator();
            HideViewOnEndListener listener = new HideViewOnEndListener(this);
            animator.setDuration(400);
            animator.setFloatValues(0, -viewWidth);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ViewTranslateListener(view, 1));
            animator.addListener(listener);
            progressAnimator = animator;
        }
        progressAnimator.start();
    }

    /**
     * Static helper that takes the presenter explicitly; the timer tick calls it.
     */
    /** The prompt's countdown; when its marquee ends, the message of its presenter slides away. */
    public abstract static class SlideTask extends CountDownTimer2 {
        public final ObviTroPreviousPresenter outer;

        public SlideTask(ObviTroPreviousPresenter outer, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.outer = outer;
        }
    }

    public static void slideMessage(ObviTroPreviousPresenter presenter) {
        SwipeableLayout returnView = presenter.returnView;
        if (returnView == null)
            return;
        MarqueeTextView marqueeText = returnView.getMessageView();
        if (marqueeText == null)
            return;
        if (presenter.messageAnimator != null) {
            presenter.messageAnimator.cancel();
        }
        if (presenter.messageAnimator == null) {
            // Offset runs from the measured width down to 0, accelerating: a 240 px message starts
            // at 240 and reaches 0 after 200 ms.
            int maxStartOffset = marqueeText.getMeasuredWidth();
            ViewFadeListener listener = new ViewFadeListener(presenter, marqueeText);
            ValueAnimator animator = new ValueAnimator();
            animator.addListener(listener);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(200);
            animator.setFloatValues(maxStartOffset, 0);
            animator.addUpdateListener(new ViewOffsetListener(marqueeText, 1));
            presenter.messageAnimator = animator;
        }
        // The delay is set on every call, so each slide waits 500 ms before it moves.
        presenter.messageAnimator.setStartDelay(500);
        presenter.messageAnimator.start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }
}
