package core;

/**
 * Marks the app's navigator, the one that opens the app's own screens from web pages.
 */
public interface AppNavigator {
}
