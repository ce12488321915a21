/*
 * Owns one optional UDP socket and closes it when the holder is finalized, if it is still open.
 */
package app.cos.net;

import java.net.DatagramSocket;

public final class SocketHolder {
    public DatagramSocket socket;

    public boolean isUnset() {
        return socket == null;
    }

    @Override
    public void finalize() throws Throwable {
        if (socket != null) {
            socket.close();
            socket = null;
        }
        super.finalize();
    }
}
