/*
 * Shared atomic counter for request ids, starting at 1000.
 */
package app.network4;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestIds {
    public static final AtomicInteger nextId = new AtomicInteger(1000);
}
