/*
 * Takes an enabled flag at construction but stores nothing.
 */
package app.settings2;

public class Flags {
    public Flags(boolean enabled) {}
}
