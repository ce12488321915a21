package app.network;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import http.client.ThreadPoolConfig;

public final class NetworkConfig {
    public static final String[] tokens = {new String(new byte[]{}, StandardCharsets.UTF_8), new String(new byte[]{}, StandardCharsets.UTF_8)};
    public static final ThreadPoolConfig executor = new ThreadPoolConfig(4, 4L, TimeUnit.SECONDS);
}
