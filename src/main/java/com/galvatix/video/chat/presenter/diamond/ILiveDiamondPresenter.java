/*
 * Declares the contract for the diamond and rank-entrance presenter: visibility, rank data, the
 * diamond count, rank entrance messages and status text, plus lifecycle hooks that a lifecycle
 * observer registration invokes on the matching events.
 */
package com.galvatix.video.chat.presenter.diamond;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.AlveRelEntranceMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

import app.rank.RankInfo;

public interface ILiveDiamondPresenter extends IViewPresenter {

    void setVisible(boolean visible);

    void setRankInfo(RankInfo rankInfo);

    void showDiamonds(long count, boolean animation);

    void onRankEntranceMsg(AlveRelEntranceMsgContent msgContent);

    void onStatusText(String statusTag);

    /**
     * Each override repeats its OnLifecycleEvent annotation, so the event mapping is declared on
     * this interface itself.
     */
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
