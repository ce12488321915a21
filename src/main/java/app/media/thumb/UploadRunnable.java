/*
 * Runs ThumbnailHelper.uploadFile on the secondary handler thread, passing the AuthInfo key as the
 * upload url and the secret as the cover url, so onComplete receives the secret's value as the
 * url.
 */
package app.media.thumb;

public class UploadRunnable implements Runnable {
    public final LoadCallback loadCallback;
    public final ResponseParser.AuthInfo authInfo;

    public UploadRunnable(LoadCallback loadCallback, ResponseParser.AuthInfo authInfo) {
        this.loadCallback = loadCallback;
        this.authInfo = authInfo;
    }

    @Override
    public void run() {
        ThumbnailHelper.uploadFile(loadCallback.task.uri, loadCallback.path, authInfo.key, authInfo.secret,
                loadCallback.task.listener);
    }
}
