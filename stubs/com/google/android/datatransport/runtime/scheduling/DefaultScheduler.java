/*
 * Stand-in for the data transport runtime's DefaultScheduler; b() is its critical section (named
 * so by R8 in the calling code): it queues an event for its context on the uploader.
 */
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

import java.util.ArrayList;

public class DefaultScheduler {

    public final Uploader uploader;

    public DefaultScheduler(Uploader uploader) {
        this.uploader = uploader;
    }

    public static Object b(DefaultScheduler scheduler, TransportContext context, EventInternal event) {
        scheduler.uploader.pending.computeIfAbsent(context, key -> new ArrayList<>()).add(event);
        return null;
    }
}
