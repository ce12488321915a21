package http.client;

import okhttp3.Protocol;
import okhttp3.Route;

import org.jetbrains.annotations.NotNull;

/**
 * A connection with its route and protocol.
 */
public interface Connection2 {
    @NotNull Route route();
    @NotNull Protocol protocol();
}
