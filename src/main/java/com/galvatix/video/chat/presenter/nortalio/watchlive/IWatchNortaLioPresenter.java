/*
 * Contract for the viewer-side PK presenter: it preloads images, hands its rank tracker to a
 * PkManager and accepts a listener. Each lifecycle method carries OnLifecycleEvent, so registering
 * the presenter as a lifecycle observer drives destroy, pause, resume, start and stop from the
 * host's events.
 */
package com.galvatix.video.chat.presenter.nortalio.watchlive;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

import rendabex.PkManager;

import java.util.List;

public interface IWatchNortaLioPresenter extends IViewPresenter {

    void loadImages(String leftAvatarUrl, String rightAvatarUrl, String bgUrl, List<String> giftAvatarUrls);

    void bindManager(PkManager manager);

    /**
     * Declares no methods. It serves only as the type that setNortaLioListener accepts.
     */
    interface Listener {

    }

    void setNortaLioListener(IWatchNortaLioPresenter.Listener listener);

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
