/*
 * Contract for a home tab: a display name and a tab number string.
 */
package app.home.tab;

public interface TabItem2 {
    String getTabName();

    String getTabNumber();
}
