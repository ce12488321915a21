/*
 * Plain holder for one list entry's name, text and icon strings.
 */
package app.config2;

public class ConfigEntry {

    public String name;

    public String text;

    public String icon;

}
