package rtc.render;

import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Holds a set of entries together with a read-write lock guarding it.
 **/
public abstract class LockedSetHolder <T> {
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public HashSet<T> entries = new HashSet<>();
}
