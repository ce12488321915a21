/*
 * Runnable that writes its text to the path from BannerManager.resolveConfigPath. BannerFetchTask
 * later reads that same file back into the manager's items.
 */
package banner.task;

import app.fileutil.FileUtils;

// Persists the config content to its file in storage
public class BannerSaveTask implements Runnable {
    public final BannerManager manager;
    public final String content;

    public BannerSaveTask(BannerManager manager, String content) {
        this.manager = manager;
        this.content = content;
    }

    @Override
    public void run() {
        FileUtils.writeStringToFile(this.content, BannerManager.resolveConfigPath(this.manager));
    }
}
