/*
 * Contract for the manager that accepts a chat call. Once it is added as an observer to an
 * androidx Lifecycle, the annotated lifecycle methods receive that owner's events. AcceptManager
 * is the implementation, and its nested listener type is used here.
 */
package com.misatec.manager.accept;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.IChatCallBase;

public interface IAcceptManager extends IChatCallBase {
    /**
     * AcceptManager treats timeout as seconds and schedules its timeout request from this call.
     */
    void start( Context context, ChatCallUserInfo userInfo, ChatCallRoomInfo roomInfo, int timeout );
    void setListener( AcceptManager.AcceptStateListener listener );
    /**
     * In AcceptManager, endReason is passed to the request unchanged, and the timeout uses 2.
     */
    void sendCallRequest( boolean autoAccept, int endReason );
    void sendCallAction( int duration );
    void setAutoAccept( boolean autoAccept );
    void acceptCall();
    /**
     * This must be called to stop message delivery and cancel the scheduled timeout.
     */
    void release();

    /**
     * These annotations let the Lifecycle dispatch events to any implementation registered as its
     * observer.
     */
    @OnLifecycleEvent( Lifecycle.Event.ON_PAUSE )
    void onPause();

    @OnLifecycleEvent( Lifecycle.Event.ON_DESTROY )
    void onDestroy();

    @OnLifecycleEvent( Lifecycle.Event.ON_RESUME )
    void onResume();

    @OnLifecycleEvent( Lifecycle.Event.ON_START )
    void onStart();

    @OnLifecycleEvent( Lifecycle.Event.ON_STOP )
    void onStop();

}
