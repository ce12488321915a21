package app.download2;

import androidx.annotation.NonNull;

// Runnable ordered by priority; higher values sort first
public abstract class PriorityTask implements Runnable, Comparable {
    public int priority = 0;

    public PriorityTask(int p) { this.priority = p; }

    @Override
    public int compareTo(@NonNull Object o) {
        int p2 = ((PriorityTask) o).priority;
        return (priority == p2) ? 0 : (priority < p2 ? 1 : -1);
    }
}
