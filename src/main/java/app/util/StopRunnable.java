/*
 * Flushes the records in MetricsReporter when run; the constructor argument is ignored.
 */
package app.util;

import app.stream.MetricsReporter;

public class StopRunnable implements Runnable {
    public StopRunnable(LaunchContext context){

    }

    @Override
    public void run() {
        MetricsReporter.flushRecords();
    }
}
