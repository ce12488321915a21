/*
 * Each run writes one ping through the connection's writePing and returns -1.
 */
package app.http22;

import app.task3.Task;

public final class PingTask extends Task {
    public final Http2Connection connection;

    public PingTask(String name, boolean cancelable, Http2Connection http2Connection) {
        super(name, cancelable);
        this.connection = http2Connection;
    }

    @Override
    public long runOnce() {
        this.connection.writePing(false, 2, 0);
        return -1L;
    }
}
