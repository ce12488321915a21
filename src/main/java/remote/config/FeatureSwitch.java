package remote.config;

import config.ConfigStore;

/** The cloud config's switch for the room's feature games (game type 14): on when its value is 1. */
public class FeatureSwitch {
    public static final String SECTION = "live";
    public static final String KEY_FEATURE_GAME = "feature_game";

    public static boolean isEnabled() {
        return ConfigStore.getInt(SECTION, KEY_FEATURE_GAME, 0) == 1;
    }
}
