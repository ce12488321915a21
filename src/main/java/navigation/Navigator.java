package navigation;

/**
 * Opens screens for pages that ask for them; NavigatorHolder keeps the one in use.
 */
public interface Navigator {
}
