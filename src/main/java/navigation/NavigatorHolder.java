package navigation;

import core.AppNavigator;

/**
 * Keeps the navigator in use, the app's own navigator unless another is set.
 */
public final class NavigatorHolder {

    private static final NavigatorHolder INSTANCE = new NavigatorHolder();

    public Navigator navigator = new DefaultNavigator();

    public static NavigatorHolder getInstance() {
        return INSTANCE;
    }

    public static final class DefaultNavigator implements Navigator, AppNavigator {
    }
}
