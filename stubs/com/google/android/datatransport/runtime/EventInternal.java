/*
 * Stand-in for the data transport runtime's EventInternal: one event and its payload.
 */
package com.google.android.datatransport.runtime;

public final class EventInternal {

    public final String transportName;
    public final byte[] payload;

    public EventInternal(String transportName, byte[] payload) {
        this.transportName = transportName;
        this.payload = payload;
    }
}
