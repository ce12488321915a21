package app.util3;

/**
 * Installed in AppManager.tracker by a host that wants the app's tracking lines; while none is
 * installed AppManager.track writes nothing.
 */
public interface Tracker {
}
