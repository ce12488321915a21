package gender;

/**
 * Base of the navigators that the session's tracker slot holds; each subclass builds and starts
 * the pages it is asked for.
 */
public abstract class BaseNavigator {
}
