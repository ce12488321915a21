/*
 * Holds no state; its only constructor takes no arguments and does nothing.
 */
package app.home.tab;

public class PlaceholderHolder {
    public PlaceholderHolder() {
        // empty
    }
}
