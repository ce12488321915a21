/*
 * Turns an HttpRequest into a Call. It builds the body, lets the request wrap it with the
 * callback, builds the Request, and then picks either the shared HttpClient2 client or a copy of
 * it with per-call timeouts. The timeout fields must be set before buildCall runs. enqueue builds
 * the call and queues it with a RequestCallback.
 */
package app.network2;

import app.net.http.HttpClient2;
import app.net.http.RequestCallback;
import app.task2.BackgroundTask;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CallExecutor {

    public HttpRequest httpRequest;
    public Request request;
    public Call call;
    public long connectTimeout, readTimeout, writeTimeout;

    public CallExecutor(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    public Call buildCall(BackgroundTask callback) {
        RequestBody body = httpRequest.createBody();
        body = httpRequest.wrapBody(body, callback);
        request = httpRequest.buildRequest(body);

        // The shared client is used when all three timeouts are 0 or less. If any is positive, the
        // unset ones default to 10000 ms; for example, read 30000 with the others 0 gives connect
        // 10000, read 30000 and write 10000.
        if (connectTimeout <= 0 && readTimeout <= 0 && writeTimeout <= 0) {
            call = HttpClient2.getInstance().client.newCall(request);
        } else {
            if (connectTimeout <= 0) {
                connectTimeout = 10000;
            }
            if (readTimeout <= 0) {
                readTimeout = 10000;
            }
            if (writeTimeout <= 0) {
                writeTimeout = 10000;
            }

            // newBuilder starts from the shared client's settings, so only the three timeouts,
            // given in milliseconds, differ.
            OkHttpClient.Builder builder = HttpClient2.getInstance().client.newBuilder();
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            builder.connectTimeout(connectTimeout, timeUnit);
            builder.readTimeout(readTimeout, timeUnit);
            builder.writeTimeout(writeTimeout, timeUnit);

            OkHttpClient client = new OkHttpClient(builder);
            call = client.newCall(request);
        }
        return call;
    }

    public void enqueue(BackgroundTask callback) {
        // buildCall stores the call in the field, which the next line reads; its return value is
        // not needed here.
        buildCall(callback);
        HttpClient2 client = HttpClient2.getInstance();
        call.enqueue(new RequestCallback(client, callback));
    }
}
