/*
 * Handles the result of an HttpRequests task. Success is forwarded to the task's callback. Other
 * results go through handleResponse, and if that throws, the request is resent within a limited
 * budget before onError is finally reported.
 */
package app.dialog20;

import app.media2.ResultCallback;

public class RetryCallback implements ResultCallback {
    public final HttpRequests.RequestTask request;

    public RetryCallback(HttpRequests.RequestTask request) {
        this.request = request;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int code, Object data) {
        if (code == 1) {
            // A success with no callback is silently dropped.
            if (this.request.callback != null) {
                this.request.callback.onSuccess(data, this.request.isAsync);
                return;
            }
            return;
        }
        try {
            // A non-success result is still parsed. Only an exception from handleResponse leads to
            // a retry or an error.
            this.request.handleResponse(data);
        } catch (Exception e) {
            e.printStackTrace();
            // retry up to three times while still within three seconds of the last attempt
            if (System.currentTimeMillis() - this.request.startTime < 3000L && this.request.retryCount < 3) {
                HttpRequests.RequestTask requestTask = this.request;
                requestTask.retryCount++;
                HttpRequests.RequestTask.execute(this.request, this.request.isAsync);
                // startTime is reset after each resend. The three-second window therefore counts
                // from the newest attempt, not from the first.
                this.request.startTime = System.currentTimeMillis();
                return;
            }
            this.request.callback.onError(null, this.request.isAsync);
        }
    }
}
