package app.timing;

/** Makes the settings a video holder starts with, and falls back to when it is given none. */
public final class PlayerSettingsFactory {

    private PlayerSettingsFactory() {
    }

    public static PlayerSettings create() {
        return new PlayerSettings();
    }
}
