package com.zaltemex.room;

import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import chatutil.PublishResult;

import com.misatec.data.ChatCallUserInfo;

/**
 * Plays the AI caller's picture in place of a camera during an AI call. start() opens the player:
 * from then on imageConsumer is there for the call to publish the stream with and report the
 * outcome to, until the owner's destruction ends the playing.
 */
public class AiCallLocalImagePlayerManager implements LifecycleObserver {

    public ChatCallUserInfo userInfo;

    public Consumer<PublishResult> imageConsumer;

    public PublishResult publishResult;

    public void start() {
        if (imageConsumer != null) {
            return;
        }
        imageConsumer = new Consumer<PublishResult>() {
            @Override
            public void accept(PublishResult result) {
                publishResult = result;
            }
        };
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void stop() {
        imageConsumer = null;
        publishResult = null;
    }
}
