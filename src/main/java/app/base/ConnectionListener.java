/*
 * Callback fired once a messenger reply reports a successful connection.
 */
package app.base;

public interface ConnectionListener {
    void onConnectionSucceed();
}
