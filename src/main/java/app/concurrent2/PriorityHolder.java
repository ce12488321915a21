/*
 * Pairs an integer priority with a task object, both fixed at construction.
 */
package app.concurrent2;

public class PriorityHolder<E> {

    public final int priority;
    public final E task;

    public PriorityHolder(int priority, E task) {
        this.priority = priority;
        this.task = task;
    }
}
