/*
 * Abstract base that groups a read-write lock, a hash set, a current element and a closed flag.
 * Nothing here takes the lock, so subclasses must guard items themselves.
 */
package app.stats3;

import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class LockedSet<E> {
    public ReentrantReadWriteLock lock;
    public HashSet<E> items;
    public volatile E current;
    public volatile boolean closed;

    public LockedSet() {
        this.lock = new ReentrantReadWriteLock();
        this.items = new HashSet<>();
        this.closed = false;
    }
}
