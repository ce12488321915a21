/*
 * Weak reference tied to a queue; the constructor calls value.hashCode(), so a null value throws
 * NullPointerException.
 */
package app.crypto2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class WeakValue<T> extends WeakReference<T> {

    public WeakValue(T value, ReferenceQueue<T> referenceQueue) {
        super(value, referenceQueue);
        value.hashCode();
    }
}
