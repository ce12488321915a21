/*
 * Holds one shared instance and a static insertion-ordered map from integer keys to objects.
 */
package media.loader2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ObjectRegistry {
    public static final ObjectRegistry instance = new ObjectRegistry();
    public static final Map<Integer, Object> cache = new LinkedHashMap<>();
}
