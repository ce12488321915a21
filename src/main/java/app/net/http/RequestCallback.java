package app.net.http;

import java.io.IOException;

import app.task2.BackgroundTask;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands an OkHttp call's outcome to its BackgroundTask: the response is turned into the task's
 * result on OkHttp's thread, and the result or the failure is delivered on the main thread.
 */
public class RequestCallback implements Callback {
    public final HttpClient2 client;
    public final BackgroundTask task;

    public RequestCallback(HttpClient2 client, BackgroundTask task) {
        this.client = client;
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        client.deliverFailure(call, e, task);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call call, Response response) {
        if (task == null) {
            response.close();
            return;
        }
        try {
            final Object result = task.doInBackground(response);
            if (!call.isCanceled()) {
                client.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onResult(result);
                    }
                });
            }
        } catch (Exception e) {
            client.deliverFailure(call, e, task);
        } finally {
            response.close();
        }
    }
}
