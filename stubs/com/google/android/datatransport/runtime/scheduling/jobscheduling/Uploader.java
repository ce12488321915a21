/*
 * Stand-in for the data transport runtime's Uploader. No backend is reached: it keeps the events
 * waiting per context; b(), g() and i() are its critical sections (named so by R8 in the calling code).
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Uploader {

    public final Map<TransportContext, List<EventInternal>> pending = new HashMap<>();

    /** Whether events wait for the context. */
    public static Object b(Uploader uploader, TransportContext context) {
        List<EventInternal> events = uploader.pending.get(context);
        return events != null && !events.isEmpty();
    }

    /** Drops the given events, which are done with. */
    public static Object g(Uploader uploader, Iterable events) {
        List<Object> done = new ArrayList<>();
        for (Object event : events) {
            done.add(event);
        }
        for (List<EventInternal> waiting : uploader.pending.values()) {
            waiting.removeAll(done);
        }
        return null;
    }

    /** Cleans the store up: every waiting event is dropped, and their number is the result. */
    public static Object i(Uploader uploader) {
        int count = 0;
        for (List<EventInternal> waiting : uploader.pending.values()) {
            count += waiting.size();
            waiting.clear();
        }
        return count;
    }
}
