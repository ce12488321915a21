/*
 * Contract for the side that places a call and waits for the other party. Callers set a listener,
 * call init with the user, the room and a timeout, and start the timeout; they then stop or hang
 * up. The lifecycle methods are redeclared with OnLifecycleEvent so that a lifecycle owner calls
 * them once this object is registered as its observer.
 */
package com.misatec.manager.initiative;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.net.request7.StatusRequest3;

import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.IChatCallBase;

public interface IInitiativeManager extends IChatCallBase {
    /**
     * In InitiativeManager, onFinished receives 1 after a status query or a hang-up, and 3 when
     * the other end ends the call.
     */
    interface InitiativeListener {
        void onInitiated(StatusRequest3.StatusResult status);
        void onDeclined();
        void onFinished(int reason);
        void onRequesting();
        void onInsufficientGold();
    }

    void setListener(InitiativeListener listener);

    void init(Context context, ChatCallUserInfo userInfo, ChatCallRoomInfo roomInfo, int timeoutSeconds);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();

    void hangUp(int reason);

    void startTimeout();

    void queryCallStatus();

    void stop();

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
