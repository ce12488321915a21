package app.util;

import config.ConfigStore;

/** The cloud config's live room switches. */
public class LiveConfig {
    public static final String SECTION = "live";
    public static final String KEY_GAME_ENABLED = "game_enabled";

    /** True when guests may play the room's games (game type 13). */
    public static boolean isGameEnabled() {
        return ConfigStore.getInt(SECTION, KEY_GAME_ENABLED, 0) == 1;
    }
}
