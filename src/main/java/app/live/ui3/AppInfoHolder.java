package app.live.ui3;

/**
 * Posted on the event bus when the account's data has changed, so that the follow feed reloads.
 */
public class AppInfoHolder {
}
