package configsync;

import com.component.oxen.config.OxenConfig;

/**
 * Holds the config last synced from the server, and applies each new one in its place.
 */
public class ConfigHandler {
    public static final int STATE = 0;

    public OxenConfig config;

    public void applyConfig(OxenConfig config) {
        if (config != null) {
            this.config = config;
        }
    }
}
