/*
 * Wraps an optional Runnable with an int priority so that a priority-aware queue can order tasks.
 */
package app.download2;

import androidx.annotation.NonNull;

// Runnable ordered by priority; higher values sort first
public class PriorityTask implements Runnable, Comparable {
    public int priority = 0;
    public Runnable runnable;

    public PriorityTask(int p) { this.priority = p; }

    public PriorityTask(int p, Runnable runnable) {
        this.priority = p;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public int compareTo(@NonNull Object o) {
        int p2 = ((PriorityTask) o).priority;
        // Inverted order: 5 against 2 gives -1, so ascending sorting puts 5 first; any argument
        // that is not a PriorityTask throws ClassCastException.
        return (priority == p2) ? 0 : (priority < p2 ? 1 : -1);
    }
}
