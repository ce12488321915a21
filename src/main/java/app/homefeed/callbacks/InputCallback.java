/*
 * Holds the floating input window as the touch callback of its TouchInterceptLayout. It overrides
 * no methods itself.
 */
package app.homefeed.callbacks;

import app.dialog3.TouchInterceptLayout;

public class InputCallback implements TouchInterceptLayout.TouchCallBack {
    public final FloatingInputWindow owner;

    public InputCallback(final FloatingInputWindow window) {
        this.owner = window;
    }
}
