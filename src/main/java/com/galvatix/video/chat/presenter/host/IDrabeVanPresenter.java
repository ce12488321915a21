/*
 * Contract for the presenter that manages the host area of a live room. It re-declares the
 * IViewPresenter lifecycle methods with OnLifecycleEvent annotations so a Lifecycle can drive
 * them. It also exposes operations to refresh, update, message, hide and close the host view, plus
 * handlers for frame records and face-reset messages.
 */
package com.galvatix.video.chat.presenter.host;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.model16.FrameRecord;

import com.app.immsg.msg.LMUserFaceResetMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IDrabeVanPresenter extends IViewPresenter {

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

    void refreshHost();

    /**
     * Takes the room vid alongside the status, so an implementation can tell which room the update
     * is for.
     */
    void updateHostStatus(String vid, int battle_ch_status);

    void setHostFlags(boolean showVideo, boolean showMsg);

    void setHostTitle(String anchorLevelImageKey);

    void showHostMessage(String msg);

    void showHostError(String error);

    void hideHostControls();

    /**
     * Exposes the host view so callers can place or measure it directly.
     */
    View getHostView();

    void onHostEvent(FrameRecord record);

    void closeHost();

    void onUserFaceReset(LMUserFaceResetMsgContent message);
}
