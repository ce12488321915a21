/*
 * Task whose background result is the whole response body read as one String.
 */
package app.task2;

import http.client.DownloadRequest;

public abstract class DataTask extends BackgroundTask {
    @Override
    public Object doInBackground(DownloadRequest request) throws Exception {
        return request.body.string();
    }
}
