/*
 * Plain mutable record holding a count, a name, a label and a theme style.
 */
package app.badge;

import app.session.ThemeStyle;

public class ItemRecord {
    public int count;
    public String name;
    public String label;
    public ThemeStyle info;
}
