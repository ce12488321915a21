package com.beldetia.common.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * The messages waiting for the send thread, in order, and the same messages by id. Callers hold
 * the queue's lock while they use it.
 */
public class HttpRequestQueue {
    public final Queue<HttpMsg> pendingMessages = new LinkedList<>();
    public final Map<Integer, HttpMsg> pendingWrites = new HashMap<>();

    /** Drops the waiting messages of the request with this id and marks them cancelled. */
    public void cancel(int requestId) {
        Iterator<HttpMsg> iterator = pendingMessages.iterator();
        while (iterator.hasNext()) {
            HttpMsg msg = iterator.next();
            if (msg.requestId == requestId) {
                msg.canceled = true;
                msg.cancelled = true;
                iterator.remove();
                pendingWrites.remove(msg.id);
            }
        }
    }
}
