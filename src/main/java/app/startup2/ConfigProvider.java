package app.startup2;

/** The retry count and timeout that the DNS lookups of the service guard use. */
public interface ConfigProvider {

    int getRetryCount();

    long getTimeout();
}
