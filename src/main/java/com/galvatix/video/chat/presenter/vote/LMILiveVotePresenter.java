/*
 * Defines the vote presenter contract: two entry points for vote IM messages, a listener setter,
 * and the five lifecycle callbacks. These are redeclared here with @OnLifecycleEvent so that an
 * observing lifecycle calls each one on its matching event.
 */
package com.galvatix.video.chat.presenter.vote;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.LMVotePanelMessageContent;
import com.app.immsg.msg.LMVoteVoteMessageContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface LMILiveVotePresenter extends IViewPresenter {
    void onVotePanelMessage(LMVotePanelMessageContent votePanelMessageContent);

    void onVoteMessage(LMVoteVoteMessageContent voteVoteMessageContent);

    /**
     * The listener type is the nested interface of the implementing class, so callers depend on
     * LMLiveVotePresenter for it.
     */
    void setActionListener(LMLiveVotePresenter.VoteActionListener actionListener);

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
}
