package com.applovin.impl.communicator;

import android.content.Context;
import android.content.IntentFilter;

import com.applovin.communicator.AppLovinCommunicatorSubscriber;
import com.applovin.impl.sdk.AppLovinBroadcastManager;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.v_2;

import java.util.HashSet;
import java.util.Set;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * Keeps one receiver per topic and subscriber and registers it for broadcasts.
 */
public class SubscriberRegistry {
    public SubscriberRegistry(Context context) {
        this.context = context;
    }

    private final Context context;

    private final Set<SubscriberReceiver> receivers = new HashSet<>(32);
    private final Object lock = new Object();

    /**
     * Register a topic with the registry to receive messages
     *
     * @param subscriber Implements AppLovinCommunicatorSubscriber
     * @param topic      Advertised topic to be received
     * @return true if topic is successfully registered, otherwise false
     */
    public boolean subscribe(AppLovinCommunicatorSubscriber subscriber, String topic)
    {
        if (subscriber == null || !StringUtils.isValidString(topic)) {
            XorCodec codec = CryptoTables.codec;
            v_2.i(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}) + subscriber + codec.decode(new byte[]{}, new byte[]{}) + topic + codec.decode(new byte[]{}, new byte[]{}));
            return false;
        }

        SubscriberReceiver receiver;
        synchronized (lock) {
            // Reuse an existing receiver for the same topic and subscriber
            receiver = findReceiver(topic, subscriber);
            if (receiver != null) {
                XorCodec codec = CryptoTables.codec;
                v_2.i(codec.decode(new byte[]{}, new byte[]{60, 32}),
                        codec.decode(new byte[]{}, new byte[]{}) + subscriber + codec.decode(new byte[]{}, new byte[]{}) + topic + codec.decode(new byte[]{}, new byte[]{}));
                if (!receiver.isRegistered()) {
                    // Register the receiver again
                    receiver.setRegistered(true);
                    AppLovinBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(topic));
                }
                return true;
            }
            // Create receiver to handle the messages
            receiver = new SubscriberReceiver(topic, subscriber);
            receivers.add(receiver);
        }

        AppLovinBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(topic));
        return true;
    }

    /**
     * Unregister a topic with the registry to receive messages
     *
     * @param subscriber Implements AppLovinCommunicatorSubscriber
     * @param topic      Advertised topic to be unsubscribed
     */
    public void unsubscribe(AppLovinCommunicatorSubscriber subscriber, String topic) {
        if (!StringUtils.isValidString(topic)) return;

        SubscriberReceiver receiver;
        synchronized (lock) {
            // Find the receiver to unregister
            receiver = findReceiver(topic, subscriber);
        }

        if (receiver != null) {
            receiver.setRegistered(false);
            AppLovinBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    private SubscriberReceiver findReceiver(String topic, AppLovinCommunicatorSubscriber subscriber) {
        for (SubscriberReceiver receiver : receivers) {
            if (topic.equals(receiver.getTopic())) {
                AppLovinCommunicatorSubscriber otherSubscriber = receiver.getSubscriber();
                if (subscriber.equals(otherSubscriber)) {
                    // Return the existing matching receiver
                    return receiver;
                }
            }
        }

        return null;
    }

    /**
     * Check if the topic already has a receiver
     */
    public boolean hasTopic(String topic) {
        synchronized (lock) {
            for (SubscriberReceiver receiver : receivers) {
                if (topic.equals(receiver.getTopic())) {
                    return true;
                }
            }
        }
        return false;
    }
}
