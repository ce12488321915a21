/*
 * Stores endTime as the registered entry's connectTime; keys that are unknown or already finished
 * are ignored.
 */
package app.download2;

public class UpdateEndTimeTask implements Runnable {
    public final String key;
    public final long endTime;
    public UpdateEndTimeTask(String k, long e) { key=k; endTime=e; }
    @Override public void run() {
        DownloadRegistry.EntryInfo info = DownloadRegistry.entries.get(key);
        if (info == null) return;
        info.connectTime = endTime;
    }
}
