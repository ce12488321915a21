/*
 * Registry of SysWindow instances keyed by integer, held in a lazily created singleton.
 */
package dialog.window;

import java.util.HashMap;
import java.util.Map;

public class WindowCache {
    /**
     * The holder class is loaded only on first access, so the instance is created then.
     */
    public static class InstanceHolder {
        public static final WindowCache instance = new WindowCache();
    }

    public final Map<Integer, SysWindow> windows = new HashMap<>();
}
