/*
 * Contract for the presenter that drives the guard card in a live room. It re-declares the
 * IViewPresenter lifecycle methods with OnLifecycleEvent annotations, so a Lifecycle it observes
 * calls them automatically. It also takes payment-state callbacks through
 * PayHelper.PayStateListener, and incoming guard-star and face-reset messages.
 */
package com.galvatix.video.chat.presenter.guard;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.dialog5.PayHelper;

import com.app.immsg.msg.GuardStarMsgContent;
import com.app.immsg.msg.LMUserFaceResetMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface ILiveGuardPresenter extends IViewPresenter, PayHelper.PayStateListener {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void onGuardStar(GuardStarMsgContent message);

    /**
     * recordEnable travels with the level, so both are updated in one call.
     */
    void updateGuardLevel(int level, boolean recordEnable);

    void setGuardVisible(boolean visible);

    void hideGuardCard();

    void onUserFaceReset(LMUserFaceResetMsgContent message);
}
