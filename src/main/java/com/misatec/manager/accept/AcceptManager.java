package com.misatec.manager.accept;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.core3.AppManager;
import app.media2.ResultCallback;
import app.net.request7.SimpleRequest;
import app.net.request7.StatusRequest;
import app.net.request7.TypedRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.async.MainHandler;
import app.text.TextBuilder;
import app.util3.ToastUtils;

import chat.call.ChatCallLifecycleObserver;
import chat.call.ChatCallManager2;

import com.app.immsg.msg.LiveChatAudioContent;
import com.app.immsg.msg.LiveChatCallContent;
import com.app.immsg.msg.LiveChatGiftContent;
import com.app.immsg.msg.VideoCallMsgContent;
import com.beldetia.common.http.HttpManager;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.plusme.live.R;

/**
 * Runs the receiving side of a chat call for one room. start registers with ChatCallManager2,
 * stores the room and schedules a timeout that sends a call request with end reason 2. Call
 * messages for the same room are mapped to AcceptStateListener callbacks. Each HTTP result is
 * posted to mainHandler before it reaches the listener. start must come before the request
 * methods, since they all read roomInfo.roomId. release and onDestroy unregister and drop both the
 * timeout and any pending posts.
 */
public class AcceptManager implements IAcceptManager, ChatCallManager2.ChatCallListener {
    public Context context;
    public ChatCallRoomInfo roomInfo;
    public boolean autoAccept;
    public AcceptStateListener listener;
    /**
     * Carries request results onto the main thread. release and onDestroy clear all its posts, so
     * a late response never reaches the listener.
     */
    public final Handler mainHandler = new Handler( Looper.getMainLooper() );

    public interface AcceptStateListener {
        /**
         * Every path in AcceptManager passes 1 here.
         */
        void onCallStateChanged( int loadState );

        void onCallCanceled();

        void onBalanceInsufficient();
    }

    /**
     * start posts this task through MainHandler, not mainHandler, so it has to be removed
     * separately with removeCallbacks2. It uses whatever autoAccept holds when it fires.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            sendCallRequest( autoAccept, 2 );
        }
    };


    @Override
    public void sendCallRequest( boolean autoAccept, int endReason ) {
        // The result code and object are ignored: any response, success or failure, reports state
        // 1.
        TypedRequest typedRequest = new TypedRequest( roomInfo.roomId, endReason, autoAccept, new ResultCallback() {
            @Override
            public void onResult( int code, Object object ) {
                mainHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        if ( listener != null ) {
                            listener.onCallStateChanged( 1 );
                        }
                    }
                } );
            }
        } );
        HttpManager.getInstance().execute( typedRequest );
    }

    @Override
    public void setListener( AcceptStateListener listener ) {
        this.listener = listener;
    }

    @Override
    public void setAutoAccept( boolean autoAccept ) {
        this.autoAccept = autoAccept;
    }

    @Override
    public void onCallMsg( LiveChatCallContent msgContent ) {
        // A message is dropped unless a room was started, its vid matches roomId ignoring case,
        // and a listener is set.
        if ( roomInfo == null ) {
            return;
        }
        if ( ! msgContent.getVid().equalsIgnoreCase( roomInfo.roomId ) ) {
            return;
        }
        if ( listener == null ) {
            return;
        }

        // Types 3, 2 and 6 report state 1, and type 4 reports a cancel. Type 9 stores the
        // initiator's gold balance before reporting insufficient balance. Any other type does
        // nothing.
        if ( msgContent.getMsgType() == 3 || msgContent.getMsgType() == 2 || msgContent.getMsgType() == 6 ) {
            listener.onCallStateChanged( 1 );
        } else if ( msgContent.getMsgType() == 4 ) {
            listener.onCallCanceled();
        } else if ( msgContent.getMsgType() == 9 ) {
            UserManager.instance.setLevel( msgContent.getInitiateGoldBalance() );
            listener.onBalanceInsufficient();
        }
    }

    @Override
    public void acceptCall() {
        StatusRequest statusRequest = new StatusRequest( roomInfo.roomId, new ResultCallback() {
            @Override
            public void onResult( int code, Object object ) {
                mainHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        // With outer code 1, result.code 0 calls onCallCanceled. A result.code of
                        // 40832 shows a toast with "40832" placed into R.string.kqc, and other
                        // codes do nothing. Any other outer code shows a generic toast.
                        if ( code == 1 ) {
                            StatusRequest.StatusResult result = (StatusRequest.StatusResult) object;
                            if ( result.code == 0 ) {
                                if ( listener != null ) {
                                    listener.onCallCanceled();
                                }
                            }

                            if ( result.code == 40832 ) {
                                ToastUtils.showToastText( AppManager.application, ResourceProvider.getInstance().getFormattedString( R.string.kqc, TextBuilder.appendIntAndString( new StringBuilder(), result.code, "" ) ), 0 );
                            }
                        } else {
                            ToastUtils.showToast( AppManager.application, R.string.jwy, 0 );
                        }
                    }
                } );
            }
        } );
        HttpManager.getInstance().execute( statusRequest );
    }

    @Override
    public void start( Context context, ChatCallUserInfo userInfo, ChatCallRoomInfo roomInfo, int timeout ) {
        // Registration comes first, but onCallMsg ignores messages until roomInfo is set on the
        // next lines.
        ChatCallManager2.getInstance().listeners.add( this );
        this.context = context;
        this.roomInfo = roomInfo;
        // timeout is in seconds, so 30 fires timeoutTask after 30000 ms. The int product overflows
        // once timeout exceeds 2147483.
        MainHandler.postDelayed2( timeoutTask, timeout * 1000 );
    }

    @Override
    public void release() {
        // Undoes start: messages stop arriving, the timeout is dropped and queued result posts are
        // discarded.
        ChatCallManager2.getInstance().listeners.remove( this );
        MainHandler.removeCallbacks2( timeoutTask );
        mainHandler.removeCallbacksAndMessages( null );
    }

    /**
     * Gift, audio and video-call messages are part of the ChatCallListener interface but are
     * unused here.
     */
    @Override
    public void onGiftMsg( LiveChatGiftContent giftContent ) {
    }

    @Override
    public void onAudioMsg( LiveChatAudioContent audioContent ) {
    }

    @Override
    public void onVideoCallMsg( VideoCallMsgContent videoContent ) {
    }

    @Override
    public void sendCallAction( int duration ) {
        // Reports the given duration for the room. As with sendCallRequest, any response reports
        // state 1.
        SimpleRequest request = new SimpleRequest( roomInfo.roomId, duration, new ResultCallback() {
            @Override
            public void onResult( int code, Object object ) {
                mainHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        if ( listener != null ) {
                            listener.onCallStateChanged( 1 );
                        }
                    }
                } );
            }
        } );
        HttpManager.getInstance().execute( request );
    }

    @Override
    public void onDestroy() {
        // Does the same cleanup as release.
        ChatCallManager2.getInstance().listeners.remove( this );
        mainHandler.removeCallbacksAndMessages( null );
        MainHandler.removeCallbacks2( timeoutTask );
    }

    @Override
    @OnLifecycleEvent( Lifecycle.Event.ON_RESUME )
    public void onResume() {
        // Each lifecycle callback only hands this manager to the matching static method of
        // ChatCallLifecycleObserver.
        ChatCallLifecycleObserver.onResume( this );
    }

    @Override
    @OnLifecycleEvent( Lifecycle.Event.ON_PAUSE )
    public void onPause() {
        ChatCallLifecycleObserver.onPause( this );
    }

    @Override
    @OnLifecycleEvent( Lifecycle.Event.ON_START )
    public void onStart() {
        ChatCallLifecycleObserver.onStart( this );
    }

    @Override
    @OnLifecycleEvent( Lifecycle.Event.ON_STOP )
    public void onStop() {
        ChatCallLifecycleObserver.onStop( this );
    }

}
