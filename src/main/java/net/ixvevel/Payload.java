package net.ixvevel;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds its own copy of a byte array and counts every construction in a shared static counter.
 */
public class Payload {
    public static final AtomicInteger instanceCount = new AtomicInteger();
    public byte[] data;

    public Payload(byte[] data) {
        // The counter only ever rises; a null array throws NullPointerException during the copy
        // after the count has already been bumped.
        instanceCount.getAndIncrement();
        this.data = Arrays.copyOf(data, data.length);
    }

    // The flag is not used.
    public Payload(byte[] data, boolean flag) {
        instanceCount.getAndIncrement();
        this.data = Arrays.copyOf(data, data.length);
    }
}
