/*
 * Wraps a LinkedList of Runnables that starts empty; nothing here fills it.
 */
package app.tasks;

import java.util.LinkedList;

public class RunnableQueue {
    public final LinkedList<Runnable> tasks;

    public RunnableQueue() {
        this.tasks = new LinkedList<>();
    }

}
