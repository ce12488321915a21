/*
 * Receives a file download for the photo preview screen. On success the downloaded file's absolute
 * path is passed to the preview activity to display. Errors and progress updates cause no visible
 * action.
 */
package app.chat6;

import app.http3.HttpHelper;
import app.ui5.PhotoPreviewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class FileCallback implements HttpHelper.FileCallback {
    public final PhotoPreviewActivity owner;

    public FileCallback(PhotoPreviewActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onError(Exception exception, String fileUrl, int position) {
        new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public void onSuccess(File file) {
        new String(new byte[]{}, StandardCharsets.UTF_8);
        file.getAbsolutePath();
        this.owner.loadImageFile(file.getAbsolutePath());
    }

    @Override
    public void onProgress(int progress) {
        new String(new byte[]{}, StandardCharsets.UTF_8);
    }
}
