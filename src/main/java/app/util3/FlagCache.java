/*
 * Process-wide map of named boolean flags that threads may read and write concurrently; null keys
 * or values are rejected.
 */
package app.util3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagCache{
    public static Map<String, Boolean> entries = new ConcurrentHashMap<>();
}
