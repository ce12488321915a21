/*
 * Carries one boolean flag, fixed from the constructor argument.
 */
package app.confirm;

public class BooleanEvent {
    public boolean enabled;

    public BooleanEvent(boolean paramBoolean) {
        enabled = false;
        this.enabled = paramBoolean;
    }
}
