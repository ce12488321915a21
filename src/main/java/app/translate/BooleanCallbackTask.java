/*
 * Runnable that hands a fixed Boolean to a consumer when run: mode 0 delivers TRUE, and any other
 * mode, negative values included, delivers FALSE.
 */
package app.translate;

import androidx.core.util.Consumer;

public final class BooleanCallbackTask implements Runnable {
    public final int mode;
    public final Consumer callback;

    public BooleanCallbackTask(Consumer consumer, int i) {
        this.mode = i;
        this.callback = consumer;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.callback.accept(Boolean.TRUE);
                return;
            default:
                this.callback.accept(Boolean.FALSE);
                return;
        }
    }
}
