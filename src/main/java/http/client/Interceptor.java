package http.client;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Handles a request passed along a chain and returns its response.
 */
public interface Interceptor {
    @NotNull
    DownloadRequest intercept(@NotNull Chain chain) throws IOException;

    interface Chain {
        @NotNull HttpRequest request();
        @NotNull DownloadRequest proceed(@NotNull HttpRequest request) throws IOException;

        /**
         * Returns the connection the request runs on; may be null.
         */
        Connection2 connection();
        @NotNull Call call();
    }
}
