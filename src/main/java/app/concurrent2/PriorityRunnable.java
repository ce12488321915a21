/*
 * A prioritized task that is itself a Runnable; running it simply runs the wrapped task.
 */
package app.concurrent2;

public class PriorityRunnable extends PriorityHolder<Runnable> implements Runnable {

    public PriorityRunnable(int priority, Runnable task) {
        super(priority, task);
    }

    @Override
    public void run() {
        task.run();
    }
}
