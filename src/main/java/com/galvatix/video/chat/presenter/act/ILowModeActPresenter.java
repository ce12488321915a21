/*
 * Contract for an act presenter that adds to the IViewPresenter binding a result listener, a
 * refresh, item updates from an integer-keyed map of JSON objects and a JSON config.
 */
package com.galvatix.video.chat.presenter.act;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

import java.util.HashMap;

import org.json.JSONObject;

public interface ILowModeActPresenter extends IViewPresenter {
    void setLowModeConfig(LowModeActPresenter.OnActResultListener onActResultListener);
    void refresh();
    /**
     * Each item arrives as a JSON object under an integer key.
     */
    void updateItems(HashMap<Integer, JSONObject> keyToInfo);

    void applyJson(JSONObject config);

    /**
     * The lifecycle hooks restate IViewPresenter's with the same OnLifecycleEvent annotations.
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
