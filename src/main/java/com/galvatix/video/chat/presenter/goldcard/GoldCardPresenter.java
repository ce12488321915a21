/*
 * Connects the gold card view to a shared timer singleton and to a status request. bindView must
 * run first: it finds the card and root views, gets the GoldCardViewModel, observes its cardData
 * with TIMER_START_OBSERVER and copies the host flag, page id and source id onto the card view.
 * show then syncs the StateDispatcher callback with the TimerStateManager singleton, registers it,
 * and sends a StatusRequest whose result arrives in cardData. destroy unregisters that callback.
 */
package com.galvatix.video.chat.presenter.goldcard;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import app.timer.state.StateObserver;
import app.timer.state.TimerEventObserver;
import app.timer.state.TimerStateManager;

import app.session.ApiClient;

import app.dialog3.GoldCardView;

import com.beldetia.common.http.HttpManager;
import com.google.android.gms.measurement.internal.a_2;
import com.galvatix.video.chat.presenter.goldcard.viewmodel.GoldCardViewModel;
import com.plusme.live.R;

import app.dialog.listener.StateDispatcher;

import app.guard.ResultInfo;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import app.request17.StatusRequest;

public class GoldCardPresenter implements IGoldCardPresenter {
    public View rootView;
    public GoldCardView goldCardView;

    public GoldCardViewModel viewModel;
    public LiveRoomView liveFragment;
    public long lastShowTime;
    /**
     * One callback instance per presenter, so the contains and remove calls in destroy find the
     * same object that show added.
     */
    public StateObserver callback = new StateDispatcher(this, 2);

    @Override
    public void startCountdown(int goldCardContribute, int remaining) {
        // Only a contribute value of 1 starts anything. For example, remaining 30 starts a 30000
        // ms timer and flags the card to animate its next show.
        if (goldCardContribute == 1) {
            if (goldCardView != null) {
                goldCardView.pendingShowAnimation = true;
            }
            TimerStateManager.SingletonHolder.INSTANCE.startTimer(true, remaining * 1000L);
        }
    }

    /**
     * Shared observer that bindView attaches to cardData.
     */
    public Observer<ResultInfo> observer = TimerEventObserver.TIMER_START_OBSERVER;

    @Override
    public void show() {
        TimerStateManager timerStateManager = TimerStateManager.SingletonHolder.INSTANCE;
        // Syncs the callback with the current timer state before registering it. The contains
        // check stops repeated show calls from adding it twice.
        timerStateManager.dispatch(callback);
        if (!timerStateManager.observers.contains(callback)) {
            timerStateManager.observers.add(callback);
        }
        SystemClock.uptimeMillis();
        ApiClient.BaseRequest request = new StatusRequest();
        // The response is delivered into the cardData that bindView observes, so show must not run
        // before bindView.
        request.liveData = viewModel.cardData;
        HttpManager.getInstance().send(request);
    }

    @Override
    public void release() {

    }

    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView mainLiveFragment) {
        this.liveFragment = mainLiveFragment;
        goldCardView = rootView.findViewById(R.id.cwh);
        this.rootView = rootView.findViewById(R.id.djq);
        viewModel = (GoldCardViewModel) a_2.c(GoldCardViewModel.class);
        // The observation is tied to the room's view lifecycle owner, so it ends when that view is
        // destroyed.
        viewModel.cardData.observe(liveFragment.getViewLifecycleOwner(), observer);
        boolean isHost = mainLiveFragment.isReady();
        String pageId = mainLiveFragment.getTitle();
        String sourceId = mainLiveFragment.getRoomId();
        goldCardView.isHost = isHost;
        goldCardView.trackPageId = pageId;
        goldCardView.trackSourceId = sourceId;
        return true;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.pause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.resume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.start(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.stop(this);
    }

    @Override
    public void destroy() {
        // Unlike the other lifecycle methods, this one is not forwarded to PageLifecycleHandlers;
        // it only removes the timer callback.
        TimerStateManager timerStateManager = TimerStateManager.SingletonHolder.INSTANCE;
        if (timerStateManager.observers.contains(callback)) {
            timerStateManager.observers.remove(callback);
        }
    }

}
