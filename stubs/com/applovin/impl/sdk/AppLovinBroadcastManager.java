/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK's in-process broadcasts: the receivers registered for each filter. */
public class AppLovinBroadcastManager {

    private static AppLovinBroadcastManager instance;

    private final Map<Receiver, List<IntentFilter>> receivers = new HashMap<>();

    public static synchronized AppLovinBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinBroadcastManager();
        }
        return instance;
    }

    public synchronized void registerReceiver(Receiver receiver, IntentFilter filter) {
        List<IntentFilter> filters = receivers.get(receiver);
        if (filters == null) {
            filters = new ArrayList<>();
            receivers.put(receiver, filters);
        }
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(Receiver receiver) {
        receivers.remove(receiver);
    }

    /** Hands the intent at once to each receiver whose filter takes its action. */
    public void sendBroadcastSync(Intent intent, Map<String, Object> extraInfo) {
        List<Receiver> matching = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Receiver, List<IntentFilter>> entry : receivers.entrySet()) {
                for (IntentFilter filter : entry.getValue()) {
                    if (filter.hasAction(intent.getAction())) {
                        matching.add(entry.getKey());
                        break;
                    }
                }
            }
        }
        for (Receiver receiver : matching) {
            receiver.onReceive(null, intent, extraInfo);
        }
    }

    public interface Receiver {

        void onReceive(Context context, Intent intent, Map<String, Object> extraInfo);
    }
}
