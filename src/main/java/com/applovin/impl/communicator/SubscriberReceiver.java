/*
 * Wraps one subscriber for one topic as a broadcast receiver and holds the subscriber only weakly,
 * so the receiver does not keep it alive. On each broadcast, onReceive checks that the subscriber
 * can still be reached, treats the intent as a communicator message and forwards it only the first
 * time its unique id is seen. Outside code sets the registered flag and reads it back. Equality
 * and hashing use the topic and the current referent, so both can change once the subscriber is
 * collected.
 */
package com.applovin.impl.communicator;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.communicator.AppLovinCommunicatorSubscriber;
import com.applovin.impl.sdk.AppLovinBroadcastManager;
import com.applovin.impl.sdk.v_2;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SubscriberReceiver implements AppLovinBroadcastManager.Receiver {

    private final String topic;
    private final WeakReference<AppLovinCommunicatorSubscriber> subscriberRef;
    /**
     * Starts true and changes only through setRegistered; the field has no synchronization of its
     * own.
     */
    private boolean registered = true;

    /**
     * Records every unique id already delivered. Entries are never removed, so the set grows by
     * one for each distinct message.
     */
    private final Set<String> receivedIds = new LinkedHashSet<>();
    /**
     * Private lock for receivedIds, so concurrent onReceive calls cannot both deliver the same id.
     */
    private final Object idLock = new Object();

    public SubscriberReceiver(String topic, AppLovinCommunicatorSubscriber subscriber) {
        this.topic = topic;
        this.subscriberRef = (new WeakReference<>(subscriber));
    }

    public String getTopic() {
        return topic;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public AppLovinCommunicatorSubscriber getSubscriber() {
        // Returns null once the subscriber has been garbage collected.
        return subscriberRef.get();
    }

    public boolean isRegistered() {
        return registered;
    }


    @Override
    public void onReceive( Context context,  Intent intent,
                            @Nullable Map<String, Object> loggingData) {
        // Extract message and deliver to subscriber
        AppLovinCommunicatorSubscriber subscriber = getSubscriber();
        // When the subscriber has been collected, the message is logged and dropped instead of
        // delivered.
        if (subscriber == null) {
            // The weakly referenced subscriber is gone
            byte[] tag = {};
            byte[] tagKey = {112, -42};
            // XORs each byte with the key bytes in rotation; k wraps back to 0 after the last key
            // byte.
            for (int i = 0, k = 0; i < tag.length; i++, k++) {
                if (k >= tagKey.length) k = 0;
                tag[i] ^= tagKey[k];
            }
            byte[] message = {};
            byte[] messageKey = {47, -120};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) k = 0;
                message[i] ^= messageKey[k];
            }
            v_2.i(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8));
            return;
        }


        // The cast assumes the broadcast intent is a CommunicatorMessageImpl; any other Intent
        // type throws ClassCastException here.
        CommunicatorMessageImpl message = (CommunicatorMessageImpl) intent;

        // Deliver each unique id only once
        boolean shouldDeliver = true;
        // The check and the add happen together under idLock. If the same message is broadcast
        // twice, the second call finds its id already present and sets shouldDeliver to false.
        synchronized (idLock) {
            if (!receivedIds.contains(message.getUniqueId())) {
                receivedIds.add(message.getUniqueId());
            }else{
                shouldDeliver = false;
            }
        }

        // Delivery runs outside the lock, so a slow subscriber does not hold up id checks for
        // other incoming messages.
        if(shouldDeliver){
            getSubscriber().onMessageReceived((AppLovinCommunicatorMessage) message);
        }
    }

    @Override
    public boolean equals( Object object) {
        if (this == object) return true;
        if (!(object instanceof SubscriberReceiver)) return false;

        AppLovinCommunicatorSubscriber subscriber = subscriberRef.get();
        SubscriberReceiver otherReceiver = (SubscriberReceiver) object;
        AppLovinCommunicatorSubscriber otherSubscriber = otherReceiver.subscriberRef.get();

        // Two receivers are equal when their topics match and their subscribers are equal, or when
        // both subscribers have been collected.
        return getTopic().equals(otherReceiver.getTopic()) &&
                ((subscriber != null) ? subscriber.equals(otherSubscriber) : subscriber == otherSubscriber);
    }

    @Override
    public int hashCode() {
        // Combines the topic hash with the subscriber hash, or 0 once collected, using the usual
        // 31 multiplier, so the result stays consistent with equals.
        int result = topic.hashCode();
        AppLovinCommunicatorSubscriber subscriber = subscriberRef.get();
        result = 31 * result + ((subscriber != null) ? subscriber.hashCode() : 0);
        return result;
    }

}
