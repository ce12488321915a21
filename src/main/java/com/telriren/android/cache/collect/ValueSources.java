package com.telriren.android.cache.collect;

/**
 * The sources that the slot table reads its collected values from.
 */
public class ValueSources {

    /**
     * Yields one collected value; a failure is recorded in the slot that reads it.
     */
    public interface ValueSource {
        Object get() throws Exception;
    }
}
