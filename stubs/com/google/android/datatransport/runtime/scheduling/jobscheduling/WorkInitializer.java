/*
 * Stand-in for the data transport runtime's WorkInitializer; b() is its start-up task (named so
 * by R8 in the calling code), which marks the pending work as scheduled.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class WorkInitializer {

    public volatile boolean scheduled;

    public static void b(WorkInitializer initializer) {
        initializer.scheduled = true;
    }
}
