/*
 * Process-wide boolean flag, initially false, that any thread can read and change atomically.
 */
package app.state;

import java.util.concurrent.atomic.AtomicBoolean;

public class FlagHolder {
    public static final AtomicBoolean active = new AtomicBoolean(false);
}
