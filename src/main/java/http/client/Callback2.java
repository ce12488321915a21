/*
 * Receives the outcome of an enqueued Call: onFailure with its IOException, or onResponse, which
 * may itself throw IOException.
 */
package http.client;

import okhttp3.Response;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface Callback2 {
    void onFailure(@NotNull Call call, @NotNull IOException e);
    void onResponse(@NotNull Call call, @NotNull Response response) throws IOException;
}
