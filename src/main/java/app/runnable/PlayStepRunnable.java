package app.runnable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives back the slot a slot play step took once its animation ends. When that frees the only
 * slot, the step had marked the dispatcher busy, so the dispatcher is freed for the next one.
 */
public class PlayStepRunnable implements Runnable {
    public final SlotPlayTask.PlayStep step;
    public final AtomicInteger counter;
    public final int kind;

    public PlayStepRunnable(SlotPlayTask.PlayStep step, AtomicInteger counter, int kind) {
        this.step = step;
        this.counter = counter;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (counter.incrementAndGet() == 1) {
            step.getOuter().host.dispatcher.finish(step);
        }
    }
}
