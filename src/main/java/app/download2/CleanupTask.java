/*
 * Runs CacheCleaner.cleanExpired and then purgeFiles on the held cleaner; an exception is printed
 * rather than thrown, and it skips any remaining step.
 */
package app.download2;

public class CleanupTask implements Runnable {
    public final CacheCleaner cleaner;

    public CleanupTask(CacheCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void run() {
        try {
            CacheCleaner.cleanExpired(cleaner);
            CacheCleaner.purgeFiles(cleaner);
            return;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
