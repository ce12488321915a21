/*
 * Stores lists in a shared concurrent map under keys built from the elapsed-realtime nanosecond
 * clock. When a generated key is already present it retries, up to ten attempts, and returns the
 * key it produced.
 */
package com.beldetia.letter.data;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ListRegistry {
    public static ConcurrentHashMap<String, ArrayList> pendingLists = new ConcurrentHashMap<>();

    public static String register(ArrayList list) {
        int attempt = 0;
        while (true) {
            int seed = (int) Math.random() * 100000;
            String key = String.valueOf((long)seed + SystemClock.elapsedRealtimeNanos());
            boolean exists = pendingLists.containsKey(key);
            if (!exists) {
                pendingLists.put(key, list);
            }
            attempt++;
            if (attempt >= 10 || !exists) {
                return key;
            }
        }
    }
}
