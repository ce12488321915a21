package app.chat.join;

public class ImageScanRetryTask implements Runnable {

    public final ImageWatcher watcher;

    public final String path;

    public ImageScanRetryTask(ImageWatcher watcher, String path) {
        this.watcher = watcher;
        this.path = path;
    }

    @Override
    public void run() {
        ImageWatcher.checkImage(watcher, path);
    }
}
