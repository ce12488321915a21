/*
 * Holds shared network constants: a two-element string array and an OkHttp connection pool keeping
 * up to 4 idle connections alive for 4 seconds.
 */
package app.network;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public final class NetworkConfig {
    public static final String[] tokens = {new String(new byte[]{}, StandardCharsets.UTF_8), new String(new byte[]{}, StandardCharsets.UTF_8)};
    public static final ConnectionPool executor = new ConnectionPool(4, 4L, TimeUnit.SECONDS);
}
