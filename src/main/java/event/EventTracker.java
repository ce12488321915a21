package event;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Tracks the app's named events (chat, payment, relation changes): keeps the latest ones with their
 * parameters and writes them to the log. Stand-in for the tracking service, which this build has no
 * server for.
 */
public class EventTracker {
    public static final String TAG = EventTracker.class.getSimpleName();
    public static final int MAX_EVENTS = 200;

    public boolean enabled = true;
    public Context context;
    private final LinkedList<String> events = new LinkedList<>();

    public static class Holder {
        public static final EventTracker INSTANCE = new EventTracker();
    }

    public static EventTracker getInstance(Context context) {
        EventTracker tracker = Holder.INSTANCE;
        if (tracker.context == null && context != null) {
            tracker.context = context.getApplicationContext();
        }
        return tracker;
    }

    /** A change of the relation with a user: the action, where it came from, the two users and an extra value. */
    public static void trackRelation(int action, int source, String targetId, String uid, int extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("source", source);
        params.put("target", targetId);
        params.put("uid", uid);
        params.put("extra", extra);
        Holder.INSTANCE.record("relation", params);
    }

    public void track(String eventId, String eventName, Map<String, Object> extra, EventParam... params) {
        Map<String, Object> values = extra == null ? new HashMap<>() : new HashMap<>(extra);
        if (params != null) {
            for (EventParam param : params) {
                if (param != null) {
                    values.put(param.key, param.value);
                }
            }
        }
        record(eventId + ":" + eventName, values);
    }

    public void track(String event, HashMap<String, Object> params, Bundle bundle) {
        Map<String, Object> values = params == null ? new HashMap<>() : new HashMap<>(params);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                values.put(key, bundle.get(key));
            }
        }
        record(event, values);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    private void record(String event, Map<String, Object> values) {
        if (!enabled) {
            return;
        }
        String line = event + " " + values;
        synchronized (this) {
            events.add(line);
            while (events.size() > MAX_EVENTS) {
                events.removeFirst();
            }
        }
        Log.d(TAG, line);
    }
}
