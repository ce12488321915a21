package app.util3;

/**
 * The app-wide player listener that AppManager holds once the player module is installed; while
 * it is null the player-related work is skipped.
 */
public interface AppListener {
}
