/*
 * Deletes each path in a list through the given CacheCleaner, then reports completion once through
 * the callback with status 1 and no data.
 */
package app.util;

import app.media2.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;

public class BatchDispatchTask implements Runnable {
    public final CacheCleaner cleaner;
    public final ArrayList items;
    public final ResultCallback callback;

    public BatchDispatchTask(CacheCleaner cleaner, ArrayList items, ResultCallback callback) {
        this.cleaner = cleaner;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void run() {
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            // Every element must be a String, or the cast throws and the callback never runs.
            String path = (String) iter.next();
            cleaner.deleteRecursively(path);
        }
        // Runs only after every path has gone through deleteRecursively; an exception from any
        // deletion skips it.
        callback.onResult(1, null);
    }
}
