/*
 * Declares the money-panel contract for a call room: timer and duration updates, pay-info and
 * state refresh, panel visibility and age changes, plus lifecycle callbacks.
 */
package com.misatec.manager.room.money;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.misatec.manager.room.IRoomManager;

public interface IMoneyManager extends IRoomManager {
    void setStatusText(String text);
    void onCountdown(long elapsed, long totalDuration);

    void setBaseDuration(long durationMs);

    long getDuration();
    void onAgeChanged(boolean manual, int age);
    void onPanelVisible(boolean show, boolean forceQuickPay, int myGender, int myAge, int questionId
            , int peerGender, int peerId, String questionTitle, int balance);

    void onPayInfo(boolean enabled, int limit, int count, int age, int kind);
    void refreshState(boolean clickable, int age, int count);
    int getState();

    /**
     * The names the call screens use: each passes its arguments to the method above that takes
     * them in the same order.
     */
    default void updateBalance(boolean enabled, int limit, int count, int age, int kind) {
        onPayInfo(enabled, limit, count, age, kind);
    }

    default void updateMoney(boolean enabled, int limit, int count, int age, int kind) {
        onPayInfo(enabled, limit, count, age, kind);
    }

    default void updateCharge(boolean show, boolean forceQuickPay, int myGender, int myAge, int questionId,
            int peerGender, int peerId, String questionTitle, int balance) {
        onPanelVisible(show, forceQuickPay, myGender, myAge, questionId, peerGender, peerId, questionTitle, balance);
    }

    default void updatePrice(boolean clickable, int age, int count) {
        refreshState(clickable, age, count);
    }

    default void updateGold(boolean clickable, int age, int count) {
        refreshState(clickable, age, count);
    }

    default void updateGiftCount(boolean manual, int age) {
        onAgeChanged(manual, age);
    }

    default void addGift(boolean manual, int age) {
        onAgeChanged(manual, age);
    }

    default void updateDuration(long durationMs) {
        setBaseDuration(durationMs);
    }

    default void updateBilledSeconds(long durationMs) {
        setBaseDuration(durationMs);
    }

    default int getBalance() {
        return getState();
    }

    default int getCost() {
        return getState();
    }

    /**
     * The lifecycle methods from IRoomManager are declared again with their OnLifecycleEvent
     * annotations, and the implementation repeats those annotations.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop();
}
