/*
 * Holds either a position or an enabled flag; whichever the constructor doesn't set keeps its
 * default of -1 or false.
 */
package app.settings2;

public class Setting {
    public int index = -1;
    public boolean enabled = false;

    public Setting(int index) { this.index = index; }
    public Setting(boolean enabled) { this.enabled = enabled; }
}
