/*
 * Declares the follow-guide presenter contract. Its five lifecycle methods are bound to ON_START
 * through ON_DESTROY, so a lifecycle this presenter observes calls them in that order. It also
 * declares the two entry points that start a follow check.
 */
package com.galvatix.video.chat.vcall.followguide;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.audience.EmojiPreviewQueue;

import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.presenter.IViewPresenter;

import java.util.List;

public interface LMIVCallFollowGuidePresenter extends IViewPresenter {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    /**
     * Starts a follow check for one gift target, with giftName used as the guide text.
     */
    void followTarget(SendGiftTargetInfo target, String giftName);

    /**
     * Starts one combined follow check for every user in the sent-gift list.
     */
    void showFollowGuide(List<EmojiPreviewQueue> sendGiftInfos);
}
