/*
 * Stand-in for the data transport runtime's SynchronizationGuard: work that runs under the
 * event store's lock.
 */
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {

    interface CriticalSection<T> {

        T execute();
    }
}
