package http.client;

import okhttp3.Response;
import okhttp3.Request;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * A request prepared for execution. It can be executed, enqueued or canceled.
 */
public interface Call extends Cloneable {
    @NotNull Request request();

    @NotNull Response execute() throws IOException;

    void enqueue(@NotNull Callback2 responseCallback);

    void cancel();

    boolean isCanceled();

    @NotNull Call duplicate();
}
