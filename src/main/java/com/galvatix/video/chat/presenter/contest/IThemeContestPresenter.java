/*
 * Defines what a contest presenter must do: open the contest dialog, bind contest data to a badge,
 * close the dialog and accept a ContestHost. The lifecycle methods carry OnLifecycleEvent
 * annotations, so a Lifecycle that this presenter is added to as an observer calls them on the
 * matching events.
 */
package com.galvatix.video.chat.presenter.contest;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.bean.ThemeContestBean;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IThemeContestPresenter extends IViewPresenter {

    /**
     * 拉起 Contest dialog
     */
    void showContestDialog(boolean c);

    void showContest(ThemeContestBean contestBean);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    void dismissDialog();

    /**
     * Marker with no methods; ThemeContestPresenter casts it to
     * AbstractLiveChatFragment.ContestHostImpl to reach the decor presenter.
     */
    interface ContestHost{}

    void setListener(ContestHost c);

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
