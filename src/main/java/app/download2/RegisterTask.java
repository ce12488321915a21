/*
 * Puts a new timing entry into DownloadRegistry, keyed by url.
 */
package app.download2;

// Records the start of a download in the registry
public class RegisterTask implements Runnable {
    public final String url, title, path;
    public final long startTime;
    public RegisterTask(String u, String t, String p, long s) { url=u; title=t; path=p; startTime=s; }

    @Override
    public void run() {
        DownloadRegistry.EntryInfo info = new DownloadRegistry.EntryInfo();
        info.key = url;
        info.title = title;
        info.path = path;
        info.startTime = startTime;
        // A repeated url replaces the earlier entry and discards its recorded times.
        DownloadRegistry.entries.put(url, info);
    }
}
