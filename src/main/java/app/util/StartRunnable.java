/*
 * Calls CommandHandler.initListeners when run; the LaunchContext passed to the constructor is not
 * kept.
 */
package app.util;

public class StartRunnable implements Runnable {
    public StartRunnable(LaunchContext context){

    }

    @Override
    public void run() {
        CommandHandler.initListeners();
    }
}
