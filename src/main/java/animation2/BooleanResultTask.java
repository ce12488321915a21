/*
 * Runnable that hands a fixed Boolean to a Consumer when it runs, so a result can be posted to a
 * handler and delivered later.
 */
package animation2;

import androidx.core.util.Consumer;

public final class BooleanResultTask implements Runnable {
    public final int value;
    public final Consumer consumer;

    public BooleanResultTask(final Consumer consumer, int value) {
        this.value = value;
        this.consumer = consumer;
    }

    @Override
    public final void run() {
        // Only 0 maps to true. For example, value 0 delivers true, while 1 or -1 delivers false.
        switch (this.value) {
            case 0:
                this.consumer.accept(true);
                return;
            default:
                this.consumer.accept(false);
        }
    }
}
