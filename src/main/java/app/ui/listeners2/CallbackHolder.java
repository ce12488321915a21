/*
 * Holds one Callback2 listener, which is a marker interface with no methods, in a mutable public
 * field.
 */
package app.ui.listeners2;

public class CallbackHolder {
    public CallbackHolder(Callback2 listener) {
        this.listener = listener;
    }
    public interface Callback2 {
    }
    public Callback2 listener;
}
