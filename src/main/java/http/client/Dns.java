package http.client;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Resolves a host name to one or more IP addresses.
 */
public interface Dns {
    /**
     * Default implementation of {@link Dns}.
     */
    @NotNull Dns SYSTEM = new DefaultImpl();

    /**
     * Returns the IP addresses of {@code hostname}.
     */
    @NotNull List<InetAddress> lookup(@NotNull String hostname) throws UnknownHostException;
}
