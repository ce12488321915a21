/*
 * Contract for the live room wish list presenter: callers bind it, set a listener, feed it wish
 * lists, open or close its dialog and read its state, and it follows the host's lifecycle.
 */
package com.galvatix.video.chat.presenter.wishlist;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.bean.WishBean;
import com.galvatix.video.chat.presenter.IViewPresenter;

import java.util.List;

public interface IWishListPresenter extends IViewPresenter {

    void setListener(WishListPresenter.Listener listener);

    int getState();

    void updateWishList(List<WishBean> beans);

    boolean isWishListEnabled();

    void showWishList();

    void dismissDialog();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy();
}
