package http.client;

import okhttp3.Response;
import okhttp3.Request;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Handles a request passed along a chain and returns its response.
 */
public interface Interceptor {
    @NotNull
    Response intercept(@NotNull Chain chain) throws IOException;

    interface Chain {
        @NotNull Request request();
        @NotNull Response proceed(@NotNull Request request) throws IOException;

        /**
         * Returns the connection the request runs on; may be null.
         */
        Connection2 connection();
        @NotNull Call call();
    }
}
