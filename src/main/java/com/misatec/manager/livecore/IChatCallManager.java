/*
 * Contract for the call's media engine. Callers set up and release the engine, set the room and a
 * status callback, configure the resolution, attach a preview and join a channel with a token.
 * They then publish, toggle streams and query the network and connection state. Lifecycle methods
 * are redeclared with OnLifecycleEvent so that a registered lifecycle owner calls them.
 */
package com.misatec.manager.livecore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import chatutil.PublishResult;
import app.livestream.StatusCallback;

import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.misatec.manager.IChatCallBase;

public interface IChatCallManager extends IChatCallBase {

    void initEngine();
    void release();

    void setRoomId(String roomId);
    boolean isLive();

    void setCallback(StatusCallback callback);

    void setResolution(int width, int height, int frameRate, int bitrate);

    void attachPreview(ViewGroup container, Context context);
    void startPreview();

    int joinChannel(String channelName, String token);
    boolean setStreamEnabled(LMStreamType streamType, boolean enabled);
    int sendMessage(String userid, String text);

    /**
     * Reports the publish outcome through the non-null callback as well as returning an int.
     */
    int publishStream(boolean enabled, @NonNull Consumer<PublishResult> callback);
    boolean isPublishing();
    boolean setPublish(boolean enabled);

    boolean setVideoEnabled(boolean enabled);
    int setAudioMode(boolean isAnchor);

    int getNetworkStatus(String userid);
    boolean isConnected();
    boolean switchCamera(boolean front);

    boolean hasFeature(int feature);
    int getState();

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
