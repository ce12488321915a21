/*
 * Runnable that first passes connection to Connection.h.add and then calls Connection.b with owner
 * and the value read from owner.d, always in that order.
 */
package speech.dispatch;

import com.microsoft.cognitiveservices.speech.Connection;

public class ConnectionAddAndSignal implements Runnable {
    public final Connection owner;
    public final Connection connection;

    public ConnectionAddAndSignal(Connection connection, Connection connection2) {
        this.owner = connection;
        this.connection = connection2;
    }

    @Override
    public void run() {
        Connection.h.add(this.connection);
        Connection connection = this.owner;
        Connection.b(connection, connection.d.getValue());
    }
}
