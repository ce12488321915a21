/*
 * Routes outcomes the same way as RequestResultCallback, but for requests that carry a UserTag.
 * Code 1 reports onError, and other codes go to handleResponse. On a parse failure the task is
 * resent through executeWithData with the same tag, until the time or retry limit is reached.
 */
package app.dialog20;

import app.content.ListenerBase;
import user.list.UserTag;

public class RequestRetryCallback extends ListenerBase {
    public final HttpRequests.RequestTask request;
    public final UserTag listener;

    public RequestRetryCallback(HttpRequests.RequestTask requestTask, UserTag userTag, UserTag userTag2) {
        // The tag is passed to ListenerBase and also kept as listener for resends; callers pass
        // the same tag for both.
        super(userTag);
        this.request = requestTask;
        this.listener = userTag2;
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
            // retryCount counts resends; after three resends, the next failure ends with
            // onSuccess(null, isAsync).
            if (System.currentTimeMillis() - this.request.startTime >= 3000 || this.request.retryCount >= 3) {
                this.request.callback.onSuccess(null, this.request.isAsync);
                return;
            }
            HttpRequests.RequestTask requestTask2 = this.request;
            requestTask2.retryCount++;
            HttpRequests.RequestTask.executeWithData(requestTask2, requestTask2.isAsync, this.listener);
            this.request.startTime = System.currentTimeMillis();
        }
    }
}
