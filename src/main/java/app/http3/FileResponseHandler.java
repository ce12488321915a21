/*
 * Passes the outcome of a file download to a HttpHelper.FileCallback: the File produced by
 * FileDownloadTask on success, or on failure the exception, the call's text and code -1.
 */
package app.http3;

import app.task2.FileDownloadTask;

import java.io.File;

import okhttp3.Call;

public class FileResponseHandler extends FileDownloadTask {

    public FileResponseHandler(HttpHelper helper, String str, HttpHelper.FileCallback fileCallback) {
        // The path goes to FileDownloadTask as the download target.
        super(str);
        callback = fileCallback;
    }

    @Override
    public void onResult(Object obj) {
        File file = (File) obj;
        callback.onSuccess(file);
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        int i = -1;
        callback.onError(exception, call.toString(), i);
    }

    public final HttpHelper.FileCallback callback;
}
