package app.chat.join;

public class ImageScanCallbackTask implements Runnable {

    public final ImageWatcher watcher;

    public final String path;

    public ImageScanCallbackTask(ImageWatcher watcher, String path) {
        this.watcher = watcher;
        this.path = path;
    }

    @Override
    public void run() {
        ImageWatcher.ResultListener callback = watcher.callback;
        if (callback != null) {
            callback.onImagePath(path);
        }
    }
}
