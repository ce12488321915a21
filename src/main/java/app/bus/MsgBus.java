package app.bus;

import java.util.ArrayDeque;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The chat message bus: the presenters registered on it receive the room's messages. It throttles
 * while more than MAX_PER_SECOND messages arrived within the last second.
 */
public final class MsgBus {
    public static final int MAX_PER_SECOND = 20;
    private static final MsgBus instance = new MsgBus();

    private final Set<Object> subscribers = new CopyOnWriteArraySet<>();
    private final ArrayDeque<Long> arrivals = new ArrayDeque<>();

    private MsgBus() {
    }

    public static MsgBus getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    /** Counts one arriving message toward the throttle window. */
    public synchronized void onMessageArrived() {
        arrivals.addLast(System.currentTimeMillis());
        trim();
    }

    public synchronized boolean isThrottling() {
        trim();
        return arrivals.size() > MAX_PER_SECOND;
    }

    private void trim() {
        long since = System.currentTimeMillis() - 1000L;
        while (!arrivals.isEmpty() && arrivals.peekFirst() < since) {
            arrivals.removeFirst();
        }
    }
}
