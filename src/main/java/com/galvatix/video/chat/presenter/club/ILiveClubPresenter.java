/*
 * Declares the contract for the club banner presenter. showBanner takes the two participants' ids,
 * images and names, a media URL, a display duration and a key. hideBanner takes only a key. The
 * five lifecycle methods carry OnLifecycleEvent annotations, so an implementation registered as a
 * lifecycle observer is called on start, stop, destroy, resume and pause.
 */
package com.galvatix.video.chat.presenter.club;

import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface ILiveClubPresenter extends IViewPresenter {
    void showBanner(String id1, String img1, String name1, String id2, String img2, String name2, String mediaUrl, long duration, String bannerKey);

    /**
     * The key lets a caller hide a particular banner. LiveClubPresenter ignores keys that do not
     * match the banner it is showing.
     */
    void hideBanner(String bannerKey);

    @Override
    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
    void stop();

    @Override
    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    void destroy();

    @Override
    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
    void resume();

    @Override
    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
    void pause();
}
