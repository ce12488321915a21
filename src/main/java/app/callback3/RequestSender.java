package app.callback3;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends a PostRequest with the given parameters; its result reaches the listener. */
public final class RequestSender {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private RequestSender() {
    }

    @SafeVarargs
    public static <T> PostRequest send(String url, Function1<? super JSONObject, ? extends T> parser,
                                          ProgressListener<? super T> listener, Pair<String, String>... pairs) {
        PostRequest request = new PostRequest(url, parser, pairs);
        request.listener = listener;
        execute(request);
        return request;
    }

    @SafeVarargs
    public static <T> PostRequest sendRequest(String url, Function1<? super JSONObject, ? extends T> parser,
                                                 ProgressListener<? super T> listener, Pair<String, String>... pairs) {
        return send(url, parser, listener, pairs);
    }

    /** Posts the request's encoded parameters as a form on a worker thread; the reply reaches its callback. */
    public static void execute(final RequestBase request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    request.prepare();
                    byte[] form = request.signedParams == null ? new byte[0]
                            : request.signedParams.getBytes(StandardCharsets.UTF_8);
                    connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    for (java.util.Map.Entry<String, String> header : request.headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    OutputStream output = connection.getOutputStream();
                    output.write(form);
                    output.close();
                    int code = connection.getResponseCode();
                    InputStream input = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (input != null) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = input.read(buffer)) != -1) {
                            body.write(buffer, 0, read);
                        }
                        input.close();
                    }
                    HashMap<String, String> headers = new HashMap<>();
                    for (java.util.Map.Entry<String, java.util.List<String>> field : connection.getHeaderFields().entrySet()) {
                        if (field.getKey() != null && !field.getValue().isEmpty()) {
                            headers.put(field.getKey(), field.getValue().get(0));
                        }
                    }
                    request.callback.onStringResponse(code, headers, body.size(),
                            new String(body.toByteArray(), StandardCharsets.UTF_8), 0);
                } catch (Exception e) {
                    request.callback.onError(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
