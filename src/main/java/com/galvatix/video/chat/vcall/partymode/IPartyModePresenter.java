/*
 * Declares what a party-mode presenter must do inside a video call room. It takes in party config
 * and task or price messages, drives music playback and its control dialog, shows task progress
 * and background choice, and receives page lifecycle events.
 */
package com.galvatix.video.chat.vcall.partymode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.config2.ConfigBundle;
import app.payload.Profile;
import app.playback.ui.AudioItem;

import com.app.immsg.msg.PartyTaskPriceMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

public interface IPartyModePresenter extends IViewPresenter {
    void onPriceMsg(AudioItem audioItem);

    void pauseMusic();

    void onPartyModeData(ConfigBundle configBundle);

    void setHost(PartyModeHost partyModeHost);

    void dismissMusicDialog();

    void updateProgress(Profile profile);

    void reportJoin(AudioItem audioItem);

    void stopMusic(AudioItem audioItem);

    void resumeMusic();

    void selectBackground(String str);

    void showMusicDialog();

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

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    void updateDialogData(AudioItem audioItem);

    /**
     * Empty marker type; the presenter casts it to PartyModeCallback to reach the owner.
     */
    interface PartyModeHost {
    }

    void onTaskPriceMsg(PartyTaskPriceMsgContent partyTaskPriceMsgContent);

    void hideTaskView();
}
