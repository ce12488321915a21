/*
 * Holds one boolean that is set at construction and never changed.
 */
package app.request13;

public class FlagHolder {
    public final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
