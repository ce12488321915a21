/*
 * Runnable that first passes connection to Connection.h.add and then calls Connection.c with owner
 * and the value read from owner.d, always in that order.
 */
package speech.dispatch;

import com.microsoft.cognitiveservices.speech.Connection;

public class ConnectionAddAndNotify implements Runnable {
    public final Connection owner;
    public final Connection connection;

    public ConnectionAddAndNotify(Connection connection, Connection connection2) {
        this.owner = connection;
        this.connection = connection2;
    }

    @Override
    public void run() {
        Connection.h.add(this.connection);
        Connection connection = this.owner;
        Connection.c(connection, connection.d.getValue());
    }
}
