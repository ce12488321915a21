/*
 * Runnable that calls NetworkMonitor.refreshNetworkState when it is run.
 */
package app.connection;

public class NetworkRefreshTask implements Runnable {
    @Override
    public void run() {
        NetworkMonitor.refreshNetworkState();
    }
}
