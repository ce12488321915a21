package app.config9;

import app.async.pool.BasePrefs;

/** Remembers which guides the user has already seen. */
public class GuidePrefs extends BasePrefs {
    public static final String KEY_GAME_GUIDE = "game_guide_shown";

    private static final GuidePrefs INSTANCE = new GuidePrefs();

    public static GuidePrefs getInstance() {
        return INSTANCE;
    }
}
