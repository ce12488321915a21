/*
 * Routes the outcome of a RequestTask. Code 1 goes to the task's onError, and any other code goes
 * to handleResponse. When parsing fails, the task is either resent through execute or ends with
 * onSuccess(null).
 */
package app.dialog20;

import app.media2.ResultCallback;

public class RequestResultCallback implements ResultCallback {
    public final HttpRequests.RequestTask request;

    public RequestResultCallback(HttpRequests.RequestTask requestTask) {
        this.request = requestTask;
    }

    @Override
    public void onResult(int i, Object obj) {
        if (i == 1) {
            HttpRequests.RequestTask requestTask = this.request;
            if (requestTask.callback != null) {
                requestTask.callback.onError(obj, requestTask.isAsync);
                return;
            }
            return;
        }
        try {
            this.request.handleResponse(obj);
        } catch (Exception e) {
            e.printStackTrace();
            // Gives up once 3000 ms have passed since startTime, or after 3 retries. For example,
            // at retryCount 3 the callback gets onSuccess with null, so it must be non-null here.
            if (System.currentTimeMillis() - this.request.startTime >= 3000 || this.request.retryCount >= 3) {
                this.request.callback.onSuccess(null, this.request.isAsync);
                return;
            }
            HttpRequests.RequestTask requestTask2 = this.request;
            requestTask2.retryCount++;
            HttpRequests.RequestTask.execute(requestTask2, requestTask2.isAsync);
            // startTime is set after the resend is queued, which starts a new 3000 ms window.
            this.request.startTime = System.currentTimeMillis();
        }
    }
}
