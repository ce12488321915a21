/*
 * Adapts a DataTask to HttpHelper.StringCallback, casting the result to String and reporting
 * failures with the call's text and code -1.
 */
package app.http3;

import app.task2.DataTask;

import okhttp3.Call;

public class StringResponseHandler extends DataTask {

    public StringResponseHandler(HttpHelper helper, HttpHelper.StringCallback stringCallback) {
        this.callback = stringCallback;
    }

    /**
     * Turns a progress fraction into a whole percent by truncation, so 0.375 gives 37.
     */
    @Override
    public void onProgress(float f) {
        this.callback.onProgress((int) (100.0f * f));
    }

    @Override
    public void onResult(Object obj) {
        String str = (String) obj;
        this.callback.onSuccess(str);
    }

    @Override
    public void onFailure(Call call, Exception e) {
        this.callback.onError(e, call.toString(), -1);
    }

    public final HttpHelper.StringCallback callback;
}
