/*
 * Task whose background result is the whole response body read as one String.
 */
package app.task2;

import okhttp3.Response;
public abstract class DataTask extends BackgroundTask {
    @Override
    public Object doInBackground(Response request) throws Exception {
        return request.body().string();
    }
}
