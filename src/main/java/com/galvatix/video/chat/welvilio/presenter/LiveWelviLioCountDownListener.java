/*
 * Countdown callbacks for LiveWelviLioPresenter. Ticks are ignored. On finish, the presenter's
 * rootView is removed from the fragment's flipper decoration presenter, which undoes the add made
 * in setData.
 */
package com.galvatix.video.chat.welvilio.presenter;

import android.view.View;

import com.galvatix.video.chat.filpperright.presenter.IFlipperDecoratePresenter;

import app.livechat.AbstractLiveChatFragment$WelviLioListener;

import app.util.CountdownTimer;

public class LiveWelviLioCountDownListener implements CountdownTimer.TickListener {

    public final LiveWelviLioPresenter presenter;

    public LiveWelviLioCountDownListener(LiveWelviLioPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Read when the countdown finishes, not at construction, so it uses whatever listener and
        // rootView the presenter holds at that moment.
        LiveWelviLioPresenter.LiveWelviLioListener listener = presenter.listener;
        if (listener != null) {
            View newView = presenter.rootView;
            // Assumes the same listener type as setData, reaching the fragment through this$0.
            IFlipperDecoratePresenter decoratePresenter = ((AbstractLiveChatFragment$WelviLioListener) listener).this$0.flipperDecoratePresenter;
            if (decoratePresenter != null) {
                decoratePresenter.removeDecorView(newView);
            }
        }
    }
}
