/*
 * Holds one volatile long that CoroutineTracker builds an atomic field updater against.
 */
package app.crypto2;

public class SequenceCounter {
    public volatile long sequenceNumber;
}
