/*
 * Opens the log file for a FileLogger that has none, and flushes pending output only when opening
 * produced a logger. Any exception is swallowed, so a failure leaves the logger unset.
 */
package app.connection;

public class DeferredInitTask implements Runnable {
    public final FileLogger connection;

    public DeferredInitTask(FileLogger connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            FileLogger connection = this.connection;
            if(connection.logger == null) {
                FileLogger.openLogFile(connection);
                connection = this.connection;
                if(connection.logger != null) {
                    FileLogger.flushPending(connection);
                }
            }
        } catch(Exception e) {

        }
    }
}
