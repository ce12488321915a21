package homeconfig;

/**
 * Handles a tap on a help link of the login page.
 */
public interface HelpLinkHandler {
}
