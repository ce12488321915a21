/*
 * Runnable that starts the command handler's listeners when run.
 */
package app.util;

public class TaskStarter implements Runnable {
    public TaskStarter(LaunchContext context) {
    }

    @Override
    public void run() {
        CommandHandler.initListeners();
    }
}
